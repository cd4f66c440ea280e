/*
 * Keeps one access session per client id. forClient hands out one shared manager per id, and each
 * manager holds the session saved last.
 */
package com.pelvinex.mobileEnablement.displayCard.token

import java.util.concurrent.ConcurrentHashMap

/** Keeps each crypto client's access session. */
class CryptoKeyManager private constructor() {
    /**
     * Volatile, so a session saved on one thread is seen by loads on another.
     */
    @Volatile
    private var session: AccessSession? = null

    fun loadSession(): AccessSession? = session

    fun saveSession(session: AccessSession) {
        this.session = session
    }

    companion object {
        private val managers = ConcurrentHashMap<String, CryptoKeyManager>()

        fun forClient(clientId: String): CryptoKeyManager = managers.getOrPut(clientId) { CryptoKeyManager() }
    }
}
