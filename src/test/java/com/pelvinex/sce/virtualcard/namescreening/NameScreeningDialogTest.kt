/*
 * Drives the name-screening dialog through the host. The first test checks that Save with no date
 * shows an error and sends no save request. It then picks a date in the platform date picker,
 * saves and confirms, and follows the result to the host callbacks, to the record stored by the
 * backend and to a later fetch that no longer requires screening. The other tests check that the
 * dialog reappears after its activity is recreated and that malformed details make creation throw
 * a Gson syntax error.
 */
package com.pelvinex.sce.virtualcard.namescreening

import android.content.DialogInterface
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.JsonSyntaxException
import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleHostActivity
import com.pelvinex.example.ExampleHostLauncher
import com.pelvinex.example.ExampleSupportCallbacks
import com.google.gson.JsonParser
import com.pelvinex.sce.virtualcard.NameScreeningEntryPoint
import com.pelvinex.sce.virtualcard.NameScreeningServiceEntryPoint
import com.pelvinex.sce.virtualcard.shared.model.GetNameScreeningData
import com.pelvinex.sce.virtualcard.shared.model.RequestSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDatePickerDialog

@RunWith(RobolectricTestRunner::class)
class NameScreeningDialogTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Counts save requests the backend has received; the test compares it before and after, never
     * as an absolute number.
     */
    private fun saves() = ExampleHost.backend.requests.count { it.path == "/v2/namescreening/save" }

    @Test
    fun theDialogRefusesAnEmptyDateAndSavesAValidOne() {
        ExampleHost.start()
        ExampleSupportCallbacks.events.clear()
        ExampleHostLauncher.open("name-screening")
        val savesBefore = saves()

        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Enter your date of birth.").assertExists()
        ExampleHostLauncher.settle()
        // Compared after settle(), so an unchanged count means no save went out even once pending
        // work has run.
        assertEquals(savesBefore, saves())

        compose.onNodeWithText("Date of birth (required)", useUnmergedTree = true).performClick()
        ShadowDatePickerDialog.getLatestDialog().let { dialog ->
            (dialog as android.app.DatePickerDialog).updateDate(1990, 4, 17)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Confirm").performClick()
        ExampleHostLauncher.settle()

        // Events were cleared before the screen opened, so this list must hold exactly the save
        // followed by the dismissal.
        assertEquals(listOf("nameScreening:saved", "nameScreening:dismissed"), ExampleSupportCallbacks.events)
        val stored = ExampleHost.backend.data.getAsJsonObject("nameScreening").getAsJsonObject("Account").getAsJsonObject("acc-1")
        assertEquals("1990-05-17", stored["dateOfBirth"].asString)
        // a later fetch finds the screening done
        var after: GetNameScreeningData? = null
        NameScreeningServiceEntryPoint.getNameScreening("acc-1", RequestSource.Account, ExampleSupportCallbacks.onNameScreeningResult { after = it })
        ExampleHostLauncher.settle()
        // The fetch after saving must report isRequired as false for acc-1.
        assertFalse(JsonParser.parseString(after!!.jsonResponse).asJsonObject["isRequired"].asBoolean)
    }

    @Test
    fun theDialogComesBackWhenItsActivityIsRecreated() {
        ExampleHost.start()
        // Built with Robolectric's activity controller and the SCREEN extra, so that recreate()
        // below can run a full destroy-and-create cycle on the same host.
        val host = Robolectric.buildActivity(ExampleHostActivity::class.java, Intent().putExtra(ExampleHostActivity.SCREEN, "name-screening")).setup()
        ExampleHostLauncher.settle()
        host.recreate()
        ExampleHostLauncher.settle()
        assertTrue(compose.onAllNodesWithText("Save").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun malformedDetailsFailAtCreation() {
        ExampleHost.start()
        assertThrows(JsonSyntaxException::class.java) {
            // The details text stops right after a key, which Gson rejects; the exception must
            // come out of createNameScreening itself rather than through a callback.
            NameScreeningEntryPoint.createNameScreening("acc-1", RequestSource.Account, "{\"requirements\":", ExampleSupportCallbacks.nameScreening)
        }
    }
}
