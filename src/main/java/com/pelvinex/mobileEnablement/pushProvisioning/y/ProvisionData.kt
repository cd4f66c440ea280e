package com.pelvinex.mobileEnablement.pushProvisioning.y

/** What Samsung Pay reports of the card: its ids and the token with its type. */
class ProvisionData(val primary: String?, val secondary: String?, val token: String?, val tokenType: String?)
