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

/** The in-app core the host drives: initialisation reports to its listener. */
interface VisaInAppCoreInterface {
    val listener: VisaInAppCoreListener
    suspend fun initialize()
}

/** The host's listener of the in-app core's initialisation. */
interface VisaInAppCoreListener {
    fun initializationSuccess(vic: VisaInAppCoreInterface, response: VICInitResponse)
    fun initializationFailure(vic: VisaInAppCoreInterface, error: VICError)
}

/** A successful initialisation: the session it started. */
class VICInitResponse(val sessionInfo: String)

enum class VICErrorType {
    EmptyAppId,
    DeviceRegistrationFailed,
    DeviceAuthenticationFailed,
    DeviceRootDetection,
    HookDetection,
    DeviceAuthorizationFailed,
    PlayIntegrityCheckFailed,
}
