package com.pelvinex.mobileEnablement.inAppCore;

import android.content.Context;
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration;
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration;

/** The configuration the in-app core's features read. */
public interface VisaInAppConfigInterface {
    EnvironmentConfiguration getEnvironmentConfiguration();

    HttpConfiguration getHttpConfiguration();

    Context getApplicationContext();

    String getCorrelationId();

    void clearSessionData();
}
