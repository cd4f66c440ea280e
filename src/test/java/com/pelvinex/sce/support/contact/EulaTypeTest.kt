/*
 * Checks what each EulaType does to the contact page's Terms of Use link and to the EULA page's
 * privacy link. The view models are built directly on example services made from settings that
 * carry translated URLs. Results are read from the page callback or from the intent Robolectric
 * recorded.
 */
package com.pelvinex.sce.support.contact

import androidx.activity.ComponentActivity
import com.pelvinex.example.ExampleAppSettingsService
import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleSettings
import com.pelvinex.example.ExampleTranslationService
import com.pelvinex.example.ExampleUserSessionService
import com.pelvinex.sce.common.model.EulaType
import com.pelvinex.sce.support.contact.viewmodel.ContactViewModel
import com.pelvinex.sce.support.eula.viewmodel.EulaViewModel
import com.pelvinex.sce.support.shared.interfaces.ContactCallback
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What each EulaType does on the contact page's Terms of Use link and to the EULA page's privacy link. */
@RunWith(RobolectricTestRunner::class)
class EulaTypeTest {

    /**
     * The two translation keys supply the EULA URL and the privacy URL that the view models read.
     */
    private val urls = mapOf("ContactUs.EulaLinkUrl" to "https://eula.example", "ContactUs.PrivacyLinkUrl" to "https://privacy.example")

    private fun settings(type: EulaType, translations: Map<String, String> = urls) =
        ExampleSettings(translations = translations, eulaType = type)

    @Test
    fun theTermsOfUseLinkFollowsTheEulaType() {
        ExampleHost.start()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Builds a new contact view model for the settings. It returns "page" if the callback ran,
        // or else the URL of any activity started, or null if none was started.
        fun navigate(settings: ExampleSettings): String? {
            var pageOpened = false
            ContactViewModel(ExampleTranslationService(settings), ExampleAppSettingsService(settings, ""), ExampleHost.log,
                ExampleUserSessionService(settings, "")).apply {
                initialize(object : ContactCallback { override fun navigateToEulaPage() { pageOpened = true } })
                navigateToEula(activity)
            }
            // nextStartedActivity removes the intent it returns, so each call only sees the launch
            // it caused.
            return if (pageOpened) "page" else shadowOf(activity).nextStartedActivity?.dataString
        }
        assertEquals("page", navigate(settings(EulaType.PAGE)))
        assertEquals("https://eula.example", navigate(settings(EulaType.LINK)))
        assertEquals("https://eula.example", navigate(settings(EulaType.PAGE_AND_LINK)))
        // An empty EULA URL starts nothing, even for LINK.
        assertNull(navigate(settings(EulaType.LINK, urls + ("ContactUs.EulaLinkUrl" to ""))))
        // NONE has no link: the launched coroutine fails
        assertThrows(IllegalArgumentException::class.java) { runTest { navigate(settings(EulaType.NONE)) } }
    }

    @Test
    fun theEulaPagePrivacyLinkTakesTheEulaUrlOnlyForPageAndLink() {
        ExampleHost.start()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        fun privacy(type: EulaType): String? {
            val settings = settings(type)
            EulaViewModel(ExampleTranslationService(settings), ExampleAppSettingsService(settings, ""), ExampleHost.log)
                .navigateToPrivacyPolicy(activity)
            // Each call takes away the intent it started, so the next type's check starts with
            // none waiting.
            return shadowOf(activity).nextStartedActivity.dataString
        }
        // Only PAGE_AND_LINK sends the privacy link to the EULA URL. PAGE keeps the privacy URL.
        assertEquals("https://eula.example", privacy(EulaType.PAGE_AND_LINK))
        assertEquals("https://privacy.example", privacy(EulaType.PAGE))
    }
}
