package com.pelvinex.mobileEnablement.displayCard.storage

/** The SDK's stored session: the token its requests are authorised with. */
interface ApiClient {
    fun getToken(): String? = null
}
