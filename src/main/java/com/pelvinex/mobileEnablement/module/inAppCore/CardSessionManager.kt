package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

/** The in-app core's configured session as its managers read it (from [InAppSessionManager]). */
object CardSessionManager {
    /** The app as the card network knows it. */
    class AppConfig(val externalAppId: String, val environment: String)

    /** The session token of a session already started; empty before one is. */
    fun getPrimaryEnvConfig(): String = InAppSessionManager.sessionToken

    fun getRegisterDeviceRequest(): String =
        "device=${InAppSessionManager.deviceId}, account=${InAppSessionManager.accountId}"

    fun getAppConfig(): AppConfig =
        AppConfig(InAppSessionManager.inAppConfig.appId, InAppSessionManager.inAppConfig.environment)

    fun getHttpConfiguration(): HttpConfiguration = InAppSessionManager.httpConfig

    fun getEnvironmentConfiguration(): EnvironmentConfiguration = InAppSessionManager.primaryEnvConfig

    fun isExpiryTrackingDisabled(): Boolean =
        InAppSessionManager.inAppConfig.otherInfo?.get("disableExpiryTracking")?.toString()?.toBoolean() ?: false
}
