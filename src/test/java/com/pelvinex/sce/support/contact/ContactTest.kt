/*
 * Opens the contact page in the example host and drives it through Compose. It checks the device
 * details shown, the copy of the token to the clipboard and the confirmation that disappears
 * afterwards, the privacy link that leaves the app and is tracked, and the Terms of Use link that
 * opens the EULA page inside the host.
 */
package com.pelvinex.sce.support.contact

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleHostLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactTest {

    /**
     * An empty rule is used because the content comes from the activity that ExampleHostLauncher
     * opens, not from setContent.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theContactPageShowsTheDeviceAndItsActionsWork() {
        ExampleHost.start()
        val activity = ExampleHostLauncher.open("contact")
        val text = ExampleHostLauncher.screenText(activity)
        // screenText gives entries shaped like "[label, value]". The whole text is the failure
        // message, so a failed check shows what the page did show.
        assertTrue(text.toString(), text.contains("[App version, 4.2.0 Store Release]"))
        assertTrue(text.toString(), text.contains("[Notification token, example-notification-token]"))

        // tapping the token copies it and says so
        compose.onNodeWithContentDescription("Notification token, example-notification-token").performScrollTo().performClick()
        compose.onNodeWithText("Token copied to clipboard").assertExists()
        // Moving the main clock on by 5 s lets the confirmation time out, so it must disappear
        // within that time.
        compose.mainClock.advanceTimeBy(5_000)
        compose.onNodeWithText("Token copied to clipboard").assertDoesNotExist()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("example-notification-token", clipboard.primaryClip!!.getItemAt(0).text)

        // the privacy link leaves the app
        compose.onNodeWithText("Privacy policy").performClick()
        // Robolectric records the started intent instead of launching it. The page must ask for a
        // view of the privacy URL.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://provider.example/privacy", intent.dataString)
        assertTrue(ExampleHost.log.tracked.contains("event:NavigationExitingApp:ExitedTo=PrivacyUrl"))

        // Terms of Use (EulaType.PAGE) opens the EULA page through the contact callback
        compose.onNodeWithText("Terms of Use").performClick()
        // Lets the move to the EULA page finish before its text is read.
        ExampleHostLauncher.settle()
        val eula = ExampleHostLauncher.screenText(activity)
        assertTrue(eula.toString(), eula.any { it.startsWith("By agreeing to the Terms of Use") })
        // The EULA page opened from the contact page must show no "Accept" text.
        assertFalse(eula.toString(), eula.contains("Accept"))
        assertTrue(ExampleHost.log.tracked.contains("page:Eula"))
    }
}
