package com.pelvinex.mobileEnablement.displayCard.storage

import com.pelvinex.mobileEnablement.displayCard.model.AccessSession

/** The SDK's stored session: the token its requests are authorised with. */
interface ApiClient {
    fun getToken(): String? = null

    /** Stores the host's current configuration (session, user, device); a client that stores nothing keeps none. */
    fun saveConfig() {}

    fun getSessionId(): String? = null

    fun getLastSyncTime(): Long = 0L

    fun getUserId(): String? = null

    fun getDeviceId(): String? = null

    fun isSessionActive(): Boolean = !getToken().isNullOrEmpty()

    fun getRefreshToken(): String? = null

    fun getAccountId(): String? = null

    fun getCardDetails(): AccessSession? = null

    /** Drops stored data that belongs to another server. */
    fun syncBaseUrl() {}
}
