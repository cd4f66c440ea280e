package com.pelvinex.mobileEnablement.inAppCore;

import com.pelvinex.mobileEnablement.displayCard.session.AppCoreSession;

/** Hands the host its in-app core, and holds the in-app core's configuration once the core has been configured. */
public final class VisaInAppCoreInterfaceFactory {
    private static VisaInAppConfigInterface visaInAppSdkConfigInterface;

    private VisaInAppCoreInterfaceFactory() {
    }

    /** The in-app core for the host, reporting its initialisation to the listener. */
    public static VisaInAppCoreInterface createVisaInAppCoreInterface(VisaInAppCoreListener listener) {
        return new AppCoreSession(listener);
    }

    public static void registerVisaInAppSdkConfigInterface(VisaInAppConfigInterface configInterface) {
        visaInAppSdkConfigInterface = configInterface;
    }

    public static VisaInAppConfigInterface getVisaInAppSdkConfigInterface() {
        return visaInAppSdkConfigInterface;
    }
}
