package com.pelvinex.mobileEnablement.pushProvisioning.result

/** Failure codes of the token services. */
enum class ErrorCode {
    EmptyAppId, DeviceAuthenticationFailed, DeviceRootDetection, HookDetection, PlayIntegrityCheckFailed,
    EmptyEncryptedPayload, NetworkFailure, SessionExpired, ApiError, InvalidNonce, SDKLockout, TokenNotFound,
    InvalidRequest, TokenStatusExists, InvalidCardId, PayloadDecryptionFailed, FeatureNotSupported, InvalidOperationInput
}

/** A failure of a token service. */
open class ErrorResult(private val code: ErrorCode) {
    fun errorCode(): ErrorCode = code
}
