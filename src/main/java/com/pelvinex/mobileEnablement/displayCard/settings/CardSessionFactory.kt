package com.pelvinex.mobileEnablement.displayCard.settings

import android.content.Context
import com.pelvinex.mobileFoundation.storage.StorageProvider

/** Makes the device's session settings, kept in the encrypted store. */
object CardSessionFactory {
    fun create(context: Context): SessionConfig = CardSettingsStore(StorageProvider.getSecureStorage(context)!!)
}

/** The environment the in-app core was configured for. */
object CardContextProvider {
    fun fetchEnvironment(context: Context): String =
        com.pelvinex.mobileEnablement.module.inAppCore.InAppSessionManager.environment
}
