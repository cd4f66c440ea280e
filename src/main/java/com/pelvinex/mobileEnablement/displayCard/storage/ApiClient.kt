package com.pelvinex.mobileEnablement.displayCard.storage

import com.pelvinex.mobileEnablement.displayCard.model.AccessSession

/** The stored session of the card SDK's user and device as its API clients read it. */
interface ApiClient {
    fun saveConfig()
    fun getUserId(): String?
    fun getDeviceId(): String?
    fun getRefreshToken(): String?
    fun getAccountId(): String?
    fun syncBaseUrl()

    fun getToken(): String? = null

    fun getSessionId(): String? = null

    fun getLastSyncTime(): Long = 0L

    fun isSessionActive(): Boolean = !getToken().isNullOrEmpty()

    fun getCardDetails(): AccessSession? = null
}
