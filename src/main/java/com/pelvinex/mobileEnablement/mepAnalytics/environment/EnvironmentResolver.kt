package com.pelvinex.mobileEnablement.mepAnalytics.environment

/** An analytics environment and the base URL of its servers. */
class AnalyticsEnvironment(val name: String, val baseUrl: String)

/**
 * Resolves an analytics environment name to the servers configured for it. The host sets [resolver] with the
 * base URL of each environment it uses.
 */
class EnvironmentResolver(private val baseUrls: Map<String, String>) {

    fun resolve(environment: String): AnalyticsEnvironment {
        val baseUrl = baseUrls[environment]
            ?: throw IllegalArgumentException("No analytics servers configured for environment $environment")
        return AnalyticsEnvironment(environment, baseUrl)
    }

    companion object {
        @JvmStatic
        var resolver = EnvironmentResolver(emptyMap())
    }
}
