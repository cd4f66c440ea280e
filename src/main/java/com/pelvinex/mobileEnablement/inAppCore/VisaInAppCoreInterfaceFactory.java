package com.pelvinex.mobileEnablement.inAppCore;

/** Hands the SDK's features the configuration the in-app core registered. */
public final class VisaInAppCoreInterfaceFactory {
    private static volatile VisaInAppConfigInterface visaInAppSdkConfigInterface;

    private VisaInAppCoreInterfaceFactory() {
    }

    public static void registerVisaInAppSdkConfigInterface(VisaInAppConfigInterface configInterface) {
        visaInAppSdkConfigInterface = configInterface;
    }

    public static VisaInAppConfigInterface getVisaInAppSdkConfigInterface() {
        if (visaInAppSdkConfigInterface == null) {
            throw new IllegalStateException("The in-app core is not configured");
        }
        return visaInAppSdkConfigInterface;
    }
}
