package com.pelvinex.mobileEnablement.displayCard.token

/** Told whether an integrity token was obtained. */
interface TokenCallback {
    fun onSuccess()
    fun onFailure(errorMessage: String?)
}
