/*
 * In-memory MepLocaleManager. The global locale and the supported list are properties backed by
 * private fields, and per-SDK locales live in a map keyed by SDK name.
 */
package com.pelvinex.meplocale.impl

import com.pelvinex.meplocale.MepLocaleManager
import com.pelvinex.meplocale.model.SupportedLocale
import java.util.HashMap
import java.util.Locale

class MepLocaleManagerImpl : MepLocaleManager {

    private var supportedLocalesInternal: List<SupportedLocale> = mutableListOf()

    /**
     * The global locale starts as English until a caller sets it.
     */
    private var localeInternal: Locale = Locale.ENGLISH

    private val locales = HashMap<String, Locale>()

    override fun setLocaleForSdk(sdkName: String, locale: Locale) {
        locales[sdkName] = locale
    }

    override fun getLocaleForSdk(sdkName: String): Locale {
        // Unknown SDK names fall back to English rather than to the global locale.
        return locales[sdkName] ?: Locale.ENGLISH
    }

    override var locale: Locale
        get() = localeInternal
        set(value) {
            localeInternal = value
        }

    override var supportedLocales: List<SupportedLocale>
        get() = supportedLocalesInternal
        set(value) {
            supportedLocalesInternal = value
        }

}
