/*
 * Drives the EULA screen through the host. Accept, Decline and Close must each reach the host's
 * support callbacks once, in click order. Tapping the disclaimer must start a view intent and log
 * the exit to the privacy URL as a tracked event.
 */
package com.pelvinex.sce.support.eula

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleHostLauncher
import com.pelvinex.example.ExampleSupportCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EulaViewTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun acceptDeclineAndCloseReachTheHostAndTheDisclaimerLinksThePrivacyPolicy() {
        ExampleHost.start()
        // The event list outlives a single test, so it is emptied first; the assertion below
        // compares the whole list, not just its tail.
        ExampleSupportCallbacks.events.clear()
        val activity = ExampleHostLauncher.open("eula")
        compose.onNodeWithText("Accept").performClick()
        compose.onNodeWithText("Decline").performClick()
        compose.onNodeWithContentDescription("Close").performClick()
        assertEquals(listOf("eula:accept", "eula:decline", "eula:close"), ExampleSupportCallbacks.events)

        compose.onNodeWithText("By agreeing to the Terms of Use, you also agree to our Privacy Policy.").performClick()
        // Under Robolectric, nextStartedActivity is the next intent this activity started; only
        // its action is checked, not the address it opens.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertTrue(ExampleHost.log.tracked.contains("event:NavigationExitingApp:ExitedTo=PrivacyUrl"))
    }
}
