package com.pelvinex.mobileEnablement.mepAnalytics

/**
 * Analytics settings: the environment events go to, how often queued events are sent and how long they are kept.
 */
class MepAnalyticsConfiguration(
    val environment: String,
    private val timerIntervalInSecond: Int = 30,
    val expiryTimeInHours: Int = 72
) {
    fun getTimerIntervalInSecond(): Int = timerIntervalInSecond
}
