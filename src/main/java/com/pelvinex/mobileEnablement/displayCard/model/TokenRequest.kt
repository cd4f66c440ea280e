package com.pelvinex.mobileEnablement.displayCard.model

/** A request for an integrity token bound to the app and a nonce. */
data class TokenRequest(val externalAppId: String, val nonce: String, val packageName: String)
