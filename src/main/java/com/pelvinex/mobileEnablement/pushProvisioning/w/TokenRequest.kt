package com.pelvinex.mobileEnablement.pushProvisioning.w

/** Outcome of a request to the Google Pay wallet. */
sealed class TokenRequest {
    class Success(val value: String) : TokenRequest()
    class Failure(val message: String) : TokenRequest()
    object Unavailable : TokenRequest()
}
