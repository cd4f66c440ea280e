package com.pelvinex.mobileEnablement.inAppCore;

/** Holds the in-app core's configuration once the core has been configured. */
public final class VisaInAppCoreInterfaceFactory {
    private static VisaInAppConfigInterface visaInAppSdkConfigInterface;

    private VisaInAppCoreInterfaceFactory() {
    }

    public static void registerVisaInAppSdkConfigInterface(VisaInAppConfigInterface configInterface) {
        visaInAppSdkConfigInterface = configInterface;
    }

    public static VisaInAppConfigInterface getVisaInAppSdkConfigInterface() {
        return visaInAppSdkConfigInterface;
    }
}
