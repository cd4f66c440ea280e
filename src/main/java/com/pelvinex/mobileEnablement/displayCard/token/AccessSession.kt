package com.pelvinex.mobileEnablement.displayCard.token

/** A stored access token, how long it lasts (seconds) and the kind of key it belongs to. */
data class AccessSession(val accessToken: String, val expiresIn: Long, val keyType: CryptoKeyType)

enum class CryptoKeyType { DEVICE }
