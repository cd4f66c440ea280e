/*
 * Error kinds the push-provisioning SDK reports through VPError. Each carries a code string
 * identical to its constant name and a fixed English description. Because code equals name(),
 * hosts can match on either, and renaming a constant without its code would make them differ.
 */
package com.pelvinex.mobileEnablement.pushProvisioning;

/** The kinds of push-provisioning failure reported to the host, each with its code and a short description. */
public enum VPErrorType {
    ApiError("ApiError", "The service answered with an error."),
    CancelledByUser("CancelledByUser", "The user cancelled the provisioning."),
    DeviceAuthenticationFailed("DeviceAuthenticationFailed", "The device could not be authenticated."),
    /**
     * Root and hook detection, like PlayIntegrityCheckFailed and DeviceAuthenticationFailed,
     * describe checks on the device rather than errors in a request.
     */
    DeviceRootDetection("DeviceRootDetection", "The device is rooted."),
    EmptyAppId("EmptyAppId", "No app id is configured."),
    EmptyEncryptedPayload("EmptyEncryptedPayload", "The encrypted payload is empty."),
    HookDetection("HookDetection", "A hooking framework was detected."),
    InvalidCardId("InvalidCardId", "The card id is not valid."),
    InvalidInfo("InvalidInfo", "The request information is not valid."),
    InvalidNonce("InvalidNonce", "The nonce is not valid."),
    NetworkFailure("NetworkFailure", "No network connection."),
    NoWallets("NoWallets", "No supported wallet is available."),
    PayloadDecryptionFailed("PayloadDecryptionFailed", "The payload could not be decrypted."),
    PlayIntegrityCheckFailed("PlayIntegrityCheckFailed", "The device integrity check failed."),
    SDKLockout("SDKLockout", "The SDK is locked out."),
    SessionExpired("SessionExpired", "The session has expired."),
    UnknownErrorOccured("UnknownErrorOccured", "An unknown error occurred."),
    WalletProvisioningError("WalletProvisioningError", "The wallet could not provision the card."),
    /**
     * The TLCM kinds concern a token already in a wallet: missing details, unsupported feature,
     * bad input or request, missing token, unchanged status or unsupported wallet.
     */
    TLCMDetailsNotFoundInPaySdk("TLCMDetailsNotFoundInPaySdk", "The wallet holds no details of this card."),
    TLCMFeatureNotSupported("TLCMFeatureNotSupported", "The feature is not supported."),
    TLCMInvalidOperationInput("TLCMInvalidOperationInput", "The operation input is not valid."),
    TLCMInvalidRequest("TLCMInvalidRequest", "The request is not valid."),
    TLCMTokenNotFound("TLCMTokenNotFound", "No token was found."),
    TLCMTokenStatusExists("TLCMTokenStatusExists", "The token already has this status."),
    TLCMUnsupportedWallet("TLCMUnsupportedWallet", "The wallet is not supported.");

    /**
     * Codes and descriptions are final and fixed per constant, so they are the same for every
     * error of a kind.
     */
    private final String code;
    private final String description;

    VPErrorType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
