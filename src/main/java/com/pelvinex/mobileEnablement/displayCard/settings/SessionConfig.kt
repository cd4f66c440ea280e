package com.pelvinex.mobileEnablement.displayCard.settings

import android.content.Context
import android.os.Build
import com.pelvinex.mobileEnablement.displayCard.config.ConfigProvider
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager

/**
 * A device's stored session settings. The values the host passes in the in-app configuration's other info
 * (nonce, client id, API key, profile id, session timeout, whether Play Integrity is checked) are read from it.
 */
interface SessionConfig {
    fun refresh()
    fun loadAndValidate(): Boolean
    fun getToken2(): String?
    fun getUserId(): String?
    fun getAccountId(): String?
    fun getAppId2(): String?
    fun clearIfChanged()

    /** Starts the stored session: drops settings of another environment or app, then loads the rest. */
    fun activate() {
        clearIfChanged()
        loadAndValidate()
    }

    fun getSessionKey(): String? = getToken2()

    fun isRegistered(): Boolean = !getToken2().isNullOrEmpty()

    fun getDeviceId(): String = ConfigProvider.getConfig().getDeviceId() ?: ""

    fun getDeviceData(context: Context): String = "${Build.MANUFACTURER} ${Build.MODEL} ${context.packageName}"

    fun isPlayIntegrityEnabled(): Boolean = otherInfo("playIntegrity")?.toString()?.toBoolean() ?: true

    fun getNonce(): String? = otherInfo("nonce")?.toString()

    fun getClientId(): String? = otherInfo("clientId")?.toString()

    fun getApiKey(): String? = otherInfo("apiKey")?.toString()

    fun getProfileId(): String? = otherInfo("profileId")?.toString()

    /** Seconds a backgrounded session stays valid. */
    fun getSessionTimeout(): Long = otherInfo("sessionTimeout")?.toString()?.toLongOrNull() ?: 300L

    private fun otherInfo(key: String): Any? = InAppCoreManager.current().otherInfo?.get(key)
}
