package com.pelvinex.mobileEnablement.inAppCore;

import android.content.Context;
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration;
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration;

/** The in-app core's configuration that the SDK's features run on. */
public interface VisaInAppConfigInterface {
    EnvironmentConfiguration getEnvironmentConfiguration();

    HttpConfiguration getHttpConfiguration();

    Context getApplicationContext();

    String getCorrelationId();

    void clearSessionData();
}
