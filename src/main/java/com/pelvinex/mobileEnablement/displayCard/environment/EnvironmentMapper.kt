package com.pelvinex.mobileEnablement.displayCard.environment

/** The analytics environment events of an in-app core environment go to (same name, lower case). */
object EnvironmentMapper {
    fun toAnalyticsEnvironment(environment: String): String = environment.lowercase()
}
