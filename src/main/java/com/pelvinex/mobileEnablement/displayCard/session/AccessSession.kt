package com.pelvinex.mobileEnablement.displayCard.session

/** A device's session with the card network: the access token its messages carry. */
class AccessSession(private val accessToken: String) {
    fun accessToken(): String = accessToken
}
