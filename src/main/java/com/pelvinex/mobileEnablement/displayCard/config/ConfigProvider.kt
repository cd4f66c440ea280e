/*
 * Holds one process-wide Configuration that a host replaces as a whole; readers get whichever
 * object was set last, and before any set they get an all-null default.
 */
package com.pelvinex.mobileEnablement.displayCard.config

/** Holds the configuration a host hands the card SDK: credentials, account, app, session and device. */
object ConfigProvider {
    /**
     * Volatile, so a configuration set on one thread is seen by the next read on another; a
     * Configuration is never changed in place, so swapping the reference is the whole update.
     */
    @Volatile
    private var configuration = Configuration()

    fun setConfiguration(configuration: Configuration) {
        this.configuration = configuration
    }

    /**
     * state and getConfig answer the same object.
     */
    fun state(): Configuration = configuration

    fun getConfig(): Configuration = configuration

    class Credentials(private val token: String? = null, private val userId: String? = null) {
        fun token(): String? = token
        fun userId(): String? = userId
    }

    class SessionInfo(private val token: String? = null, private val sessionId: String? = null) {
        fun getToken(): String? = token
        fun getSessionId(): String? = sessionId
    }

    class Configuration(
        private val credentials: Credentials = Credentials(),
        private val accountId: String? = null,
        private val appId: String? = null,
        private val sessionInfo: SessionInfo = SessionInfo(),
        private val deviceId: String? = null,
    ) {
        fun credentials(): Credentials = credentials
        fun accountId(): String? = accountId
        fun appId(): String? = appId
        fun getSessionInfo(): SessionInfo = sessionInfo
        /**
         * Read through credentials, so it is null unless the Credentials passed in carried a user
         * id.
         */
        fun getUserId(): String? = credentials.userId()
        fun getDeviceId(): String? = deviceId
    }
}
