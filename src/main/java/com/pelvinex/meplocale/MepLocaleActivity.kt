/*
 * Base activity that applies the locale held by mepLocaleProvider to every context it attaches.
 * When the system configuration changes, it resolves the new system locale against the supported
 * list, stores the result in mepLocaleManager and reapplies it to the activity's resources.
 */
package com.pelvinex.meplocale

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.meplocale.impl.mepLocaleManager
import com.pelvinex.meplocale.impl.mepLocaleProvider
import com.pelvinex.meplocale.util.LocaleUtils

abstract class MepLocaleActivity: AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        // The locale context is built before super runs, so the activity's resources are created
        // with the stored locale and layout direction.
        super.attachBaseContext(attachLocaleContext(newBase))
    }

    private fun attachLocaleContext(newBase: Context): Context {
        val configuration = newBase.resources.configuration
        configuration.setLayoutDirection(mepLocaleProvider.getLocale())
        configuration.setLocale(mepLocaleProvider.getLocale())
        return newBase.createConfigurationContext(configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A null first locale skips the update. The manager is updated before attachLocaleContext
        // runs, because that method reads the locale back through mepLocaleProvider.
        newConfig.locales[0]?.let { locale ->
            val localeString = LocaleUtils.createLocaleString(locale)
            val supportedLocales = mepLocaleProvider.getSupportedLocalesForSdk()
            mepLocaleManager.locale = LocaleUtils.getFinalLocale(supportedLocales, localeString)
            resources.updateConfiguration(attachLocaleContext(this).resources.configuration, resources.displayMetrics)
        }
    }

}
