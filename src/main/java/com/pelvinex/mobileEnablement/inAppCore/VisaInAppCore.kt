package com.pelvinex.mobileEnablement.inAppCore

/** The environments of the card network the in-app core can be configured for. */
enum class VisaInAppEnvironment { Sandbox, Production }

/** What the host configures the in-app core with. */
class VisaInAppConfig(
    val appId: String,
    val environment: VisaInAppEnvironment,
    val otherInfo: Map<String, Any?>? = null,
)

class VisaInAppConfigException(message: String) : Exception(message)
