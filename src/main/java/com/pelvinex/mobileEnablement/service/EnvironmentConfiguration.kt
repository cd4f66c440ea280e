package com.pelvinex.mobileEnablement.service

/** One environment of the card network's servers: where they are and who the SDK is to them. */
data class EnvironmentConfiguration(
    val name: String,
    val baseUrl: String,
    val cryptoClientId: String,
    val productCode: String,
    val appId: String,
    val softwareId: String,
    val softwareVersion: String,
    val dfpSessionId: String = "",
    val testHeaderInterceptor: (() -> Map<String, String>?)? = null,
) {
    val isDfpSessionIdNotDefined: Boolean get() = dfpSessionId.isEmpty()
}
