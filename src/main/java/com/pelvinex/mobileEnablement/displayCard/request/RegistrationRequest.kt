package com.pelvinex.mobileEnablement.displayCard.request

/** A device's registration with the card network: its id, the kind of registration and its description. */
data class RegistrationRequest(val deviceId: String, val registrationType: String, val deviceData: String)
