/*
 * Tests locale handling through the global mepLocaleManager and mepLocaleProvider. It covers an
 * activity's starting locale, mapping a system change onto the supported list, LocaleUtils'
 * fallback order and per-SDK locales. The manager's state is shared, so reset() restores it after
 * each test.
 */
package com.pelvinex.meplocale

import android.content.res.Configuration
import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleHostActivity
import com.pelvinex.meplocale.impl.mepLocaleManager
import com.pelvinex.meplocale.impl.mepLocaleProvider
import com.pelvinex.meplocale.model.SupportedLocale
import com.pelvinex.meplocale.util.LocaleUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MepLocaleTest {
    /**
     * en_US is the only entry flagged "Y". The tests show it is the fallback when neither country
     * nor language matches.
     */
    private val supported = listOf(SupportedLocale("en_US", "Y"), SupportedLocale("fr_FR", "N"), SupportedLocale("nl_NL", "N"))

    @After
    fun reset() {
        mepLocaleManager.locale = Locale.ENGLISH
        mepLocaleManager.supportedLocales = emptyList()
    }

    @Test
    fun theActivityTakesTheManagersLocaleAndMapsASystemChangeToASupportedOne() {
        ExampleHost.start()
        mepLocaleManager.locale = Locale("fr", "FR")
        mepLocaleManager.supportedLocales = supported
        val controller = Robolectric.buildActivity(ExampleHostActivity::class.java).setup()
        assertEquals(Locale("fr", "FR"), controller.get().resources.configuration.locales[0])

        val config = Configuration(controller.get().resources.configuration)
        config.setLocale(Locale("en", "GB"))
        // en_GB has no exact entry, so matching on the language en yields en_US, which the
        // provider then reports.
        controller.configurationChange(config)
        assertEquals(Locale("en", "US"), mepLocaleProvider.getLocale())
    }

    @Test
    fun finalLocaleIsExactThenLanguageThenTheDefaultEntry() {
        assertEquals(Locale("fr", "FR"), LocaleUtils.getFinalLocale(supported, "fr-FR"))
        // nl_BE has no exact entry, so the language nl picks nl_NL.
        assertEquals(Locale("nl", "NL"), LocaleUtils.getFinalLocale(supported, "nl_BE"))
        assertEquals(Locale("en", "US"), LocaleUtils.getFinalLocale(supported, "de_DE"))
        // With no "Y" entry, an unmatched tag falls back to the JVM default locale.
        assertEquals(Locale.getDefault(), LocaleUtils.getFinalLocale(listOf(SupportedLocale("fr_FR", "N")), "de_DE"))
        assertEquals("fr_FR", LocaleUtils.createLocaleString(Locale("fr", "FR")))
    }

    @Test
    fun eachSdkKeepsItsOwnLocale() {
        mepLocaleManager.setLocaleForSdk("cards", Locale.GERMANY)
        assertEquals(Locale.GERMANY, mepLocaleProvider.getLocaleForSdk("cards"))
        // An SDK with nothing set gets ENGLISH, the manager locale that reset() restores.
        assertEquals(Locale.ENGLISH, mepLocaleProvider.getLocaleForSdk("other"))
    }
}
