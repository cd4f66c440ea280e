package com.pelvinex.mobileEnablement.inAppCore;

/** The kinds of in-app core failure. */
public enum VICErrorType {
    EmptyAppId, DeviceRegistrationFailed, DeviceAuthenticationFailed, DeviceRootDetection, HookDetection,
    DeviceAuthorizationFailed, PlayIntegrityCheckFailed
}
