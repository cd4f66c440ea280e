package com.pelvinex.mobileEnablement.displayCard.service

import com.pelvinex.mobileEnablement.displayCard.token.AccessSession

/** A device's steps with the device-management service, from card details to an access token. */
interface CardService {
    suspend fun storeCardDetails(
        primaryAccountNumber: String,
        securityCode: String,
        expiryMonth: String,
        expiryYear: String,
        primaryAccountAlias: String,
    )

    suspend fun enrollDevice(metaData: String, clientDeviceId: String)

    suspend fun authenticateDevice(forceAuthentication: Boolean)

    fun storeCryptoKey(key: AccessSession)

    suspend fun fetchAccessToken()
}
