/*
 * Forwards each read to the shared mepLocaleManager and holds no state of its own, so values set
 * on the manager are returned on the next call.
 */
package com.pelvinex.meplocale.impl

import com.pelvinex.meplocale.MepLocaleProvider
import com.pelvinex.meplocale.model.SupportedLocale
import java.util.Locale

class MepLocaleProviderImpl : MepLocaleProvider {

    override fun getLocaleForSdk(sdkName: String): Locale {
        return mepLocaleManager.getLocaleForSdk(sdkName)
    }

    override fun getLocale(): Locale {
        return mepLocaleManager.locale
    }

    override fun getSupportedLocalesForSdk(): List<SupportedLocale> {
        return mepLocaleManager.supportedLocales
    }

}
