/*
 * Contract for storing a global locale, per-SDK locales keyed by name, and the supported-locale
 * list.
 */
package com.pelvinex.meplocale

import com.pelvinex.meplocale.model.SupportedLocale
import java.util.Locale

interface MepLocaleManager {

    fun setLocaleForSdk(sdkName: String, locale: Locale)

    fun getLocaleForSdk(sdkName: String): Locale

    var locale: Locale

    var supportedLocales: List<SupportedLocale>

}
