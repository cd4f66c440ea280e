package com.pelvinex.mobileEnablement.displayCard.environment

import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration

/**
 * The card network environments' settings. The servers' addresses are not built in: the host sets them
 * (primary and secondary base URL per environment name) before it configures the in-app core.
 */
object EnvironmentConfigFactory {
    class Endpoint(val baseUrl: String, val secondaryBaseUrl: String = baseUrl, val cryptoClientId: String = "dms")

    val endpoints = java.util.concurrent.ConcurrentHashMap<String, Endpoint>()

    fun create(environment: String, secondary: Boolean = false): EnvironmentConfiguration {
        val endpoint = endpoints[environment.lowercase()]
            ?: throw IllegalArgumentException("No endpoint set for environment $environment")
        return EnvironmentConfiguration(
            name = environment,
            baseUrl = if (secondary) endpoint.secondaryBaseUrl else endpoint.baseUrl,
            cryptoClientId = endpoint.cryptoClientId,
            productCode = "VIC",
            appId = environment,
            softwareId = "in-app-core",
            softwareVersion = "1",
        )
    }
}
