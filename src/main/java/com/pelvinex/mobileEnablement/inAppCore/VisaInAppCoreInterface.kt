package com.pelvinex.mobileEnablement.inAppCore

/** The in-app core the host initialises; the outcome reaches [listener]. */
interface VisaInAppCoreInterface {
    val listener: VisaInAppCoreListener
    suspend fun initialize()
}
