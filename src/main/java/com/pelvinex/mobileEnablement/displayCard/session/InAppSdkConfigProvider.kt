/*
 * Answers the in-app configuration interface from InAppSessionManager's shared state and the
 * application context provider. Each getter reads the current value when it is called, not a value
 * captured when the provider was built.
 */
package com.pelvinex.mobileEnablement.displayCard.session

import android.content.Context
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.module.inAppCore.ApplicationContextProvider
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSessionManager
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

/** The in-app core's configuration as the SDK's features read it. */
class InAppSdkConfigProvider : VisaInAppConfigInterface {
    override fun getEnvironmentConfiguration(): EnvironmentConfiguration = InAppSessionManager.primaryEnvConfig

    override fun getHttpConfiguration(): HttpConfiguration = InAppSessionManager.httpConfig

    override fun getApplicationContext(): Context = ApplicationContextProvider.getContext()

    override fun getCorrelationId(): String = InAppSessionManager.accountId

    /**
     * Clears both the session token and the device id held by InAppSessionManager.
     */
    override fun clearSessionData() {
        InAppSessionManager.clearSessionToken()
        InAppSessionManager.clearDeviceId()
    }
}
