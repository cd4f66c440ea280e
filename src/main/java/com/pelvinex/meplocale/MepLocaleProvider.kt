/*
 * Read-only view of the locale state: the global locale, per-SDK locales and the supported
 * locales.
 */
package com.pelvinex.meplocale

import com.pelvinex.meplocale.model.SupportedLocale
import java.util.Locale

interface MepLocaleProvider {

    fun getLocaleForSdk(sdkName: String): Locale

    fun getLocale(): Locale

    fun getSupportedLocalesForSdk(): List<SupportedLocale>

}
