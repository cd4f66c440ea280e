package com.pelvinex.mobileEnablement.inAppCore;

/** The host's listener of the in-app core's initialisation. */
public interface VisaInAppCoreListener {
    void initializationSuccess(VisaInAppCoreInterface core, VICInitResponse response);

    void initializationFailure(VisaInAppCoreInterface core, VICError error);
}
