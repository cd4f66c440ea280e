/*
 * Resolves a requested locale string against the supported list and builds Locale objects and
 * locale contexts. getFinalLocale tries an exact match first, then a language-prefix match over
 * the list sorted by descending country and then language, then the entry flagged as default, and
 * finally the device default.
 */
package com.pelvinex.meplocale.util

import android.content.Context
import android.text.TextUtils
import com.pelvinex.meplocale.impl.mepLocaleManager
import com.pelvinex.meplocale.model.SupportedLocale
import java.util.Collections
import java.util.Comparator
import java.util.Locale

object LocaleUtils {

    fun getFinalLocale(supportedLocales: List<SupportedLocale>, locale: String): Locale {
        // Hyphens become underscores, so a tag such as "en-US" compares equal to an entry like
        // "en_US".
        val localeStringToUse = locale.replace("-", "_")
        var localeSelected: String? = null
        // take an exact match from the supported locales if there is one
        for (locale in supportedLocales) {
            if (locale.locale == localeStringToUse) {
                localeSelected = locale.locale
            }
        }
        // the loop below walks the sorted copy
        val localesSorted = Collections.synchronizedList(supportedLocales)
            .sortedWith(getReverseLocaleComparator())
        // Locale(String) lowercases the whole string, so "en-AU" gives the language "en_au", which
        // starts with the language id "en". The else branch keeps overwriting, so the last prefix
        // match in sorted order wins: with en_US, en_GB and fr_FR, it visits en_US and then en_GB
        // and selects en_GB.
        if (localeSelected == null) {
            for (sortedLocale in localesSorted) {
                val language = Locale(localeStringToUse).language
                if (language.startsWith(sortedLocale.getLanguageId())) {
                    if (Locale(localeStringToUse).language.equals(sortedLocale.getCountryId(), true)) {
                        localeSelected = sortedLocale.locale
                        break
                    } else {
                        localeSelected = sortedLocale.locale
                    }
                }
            }
        }
        return createLocaleFromLocaleString(localeSelected ?: getDefaultLocale(supportedLocales))
    }

    /**
     * Returns the first entry flagged "Y", or an empty string, which createLocaleFromLocaleString
     * turns into Locale.getDefault().
     */
    private fun getDefaultLocale(supportedLocales: List<SupportedLocale>): String {
        for (locale in supportedLocales) {
            if (locale.defaultLocale == "Y") {
                return locale.locale
            }
        }
        return ""
    }

    private fun getReverseLocaleComparator(): Comparator<SupportedLocale> {
        return Collections.reverseOrder(CountryLocaleComparator())
    }

    private fun createLocaleFromLocaleString(localeString: String): Locale {
        if (TextUtils.isEmpty(localeString)) {
            return Locale.getDefault()
        }
        // Limit 2 keeps any further underscores in the country part; "en" alone gives a one-part
        // split and a language-only Locale.
        val localeParts = localeString.split("_", limit = 2)
        return when (localeParts.size) {
            2 -> Locale(localeParts[0], localeParts[1])
            1 -> Locale(localeParts[0])
            else -> Locale.ENGLISH
        }
    }

    fun createLocaleString(locale: Locale): String {
        // A locale without a country yields a trailing underscore, such as "en_".
        return locale.language + "_" + locale.country
    }

    /**
     * Follows the same steps as MepLocaleActivity.attachLocaleContext, but reads the locale
     * directly from mepLocaleManager.
     */
    fun Context.localeContext(): Context {
        val configuration = resources.configuration
        val locale = mepLocaleManager.locale
        configuration.setLayoutDirection(locale)
        configuration.setLocale(locale)
        return createConfigurationContext(configuration)
    }

    internal class CountryLocaleComparator : Comparator<SupportedLocale> {
        override fun compare(o1: SupportedLocale, o2: SupportedLocale): Int {
            // Missing ids compare as empty strings, so entries without a country sort first in
            // ascending order.
            val countryComparison = o1.getCountryId().compareTo(o2.getCountryId())
            val langComparison = o1.getLanguageId().compareTo(o2.getLanguageId())
            return if (countryComparison != 0) countryComparison else langComparison
        }
    }

}
