/*
 * Holds the token-lifecycle models: the kinds of failure, the error that carries one, the refusal
 * reason a token service gives, and the responses of the initialisation and token-detail calls.
 */
package com.pelvinex.mobileEnablement.tlcmFeature.model

/** The kinds of token-lifecycle failure, each with its code and a short description. */
enum class VTLErrorType(val code: String, val description: String) {
    /**
     * Each code is the same string as its constant's name, so matching on code or on name gives
     * the same result.
     */
    ApiError("ApiError", "The service answered with an error."),
    DeviceAuthenticationFailed("DeviceAuthenticationFailed", "The device could not be authenticated."),
    DeviceRootDetection("DeviceRootDetection", "The device is rooted."),
    EmptyAppId("EmptyAppId", "No app id is configured."),
    FeatureNotSupported("FeatureNotSupported", "The feature is not supported."),
    HookDetection("HookDetection", "A hooking framework was detected."),
    InvalidCardId("InvalidCardId", "The card id is not valid."),
    InvalidNonce("InvalidNonce", "The nonce is not valid."),
    InvalidRequest("InvalidRequest", "The request is not valid."),
    NetworkFailure("NetworkFailure", "No network connection."),
    PayloadDecryptionFailed("PayloadDecryptionFailed", "The payload could not be decrypted."),
    PlayIntegrityCheckFailed("PlayIntegrityCheckFailed", "The device integrity check failed."),
    SDKLockout("SDKLockout", "The SDK is locked out."),
    SessionExpired("SessionExpired", "The session has expired."),
    TokenNotFound("TokenNotFound", "No token was found."),
    TokenStatusExists("TokenStatusExists", "The token already has this status.")
}

/**
 * Carries the code and the description apart from errorType, along with the correlation id of the
 * failed call.
 */
class VTLError(val code: String, val description: String, val errorType: VTLErrorType, val correlationId: String)

/** The reason a token service gives for refusing a request (read with Gson). */
class APIErrorDetail(val reason: String?)

class VTLInitResponse(val correlationId: String)

/**
 * tokenInfo may be null, so a successful response can still carry no token details.
 */
class VTLTokenDetailsResponse(val tokenInfo: String?)
