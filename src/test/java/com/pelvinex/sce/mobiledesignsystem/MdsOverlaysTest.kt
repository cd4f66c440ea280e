/*
 * Checks the overlay components: the alert dialog, the options drawer inside a bottom sheet, and
 * the search bar. Each test drives them through visible text, content descriptions or an edit
 * action. It then checks the callbacks in the order they were recorded and the visibility state
 * the component itself changes.
 */
package com.pelvinex.sce.mobiledesignsystem

import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.text.input.TextFieldValue
import com.pelvinex.sce.mobiledesignsystem.components.mdsalertdialog.MdsAlertDialog
import com.pelvinex.sce.mobiledesignsystem.components.mdsoptionsdrawer.MdsOptionsDrawer
import com.pelvinex.sce.mobiledesignsystem.components.mdsoptionsdrawer.OptionItem
import com.pelvinex.sce.mobiledesignsystem.components.mdssearchbar.MdsSearchBar
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MdsOverlaysTest {
    @get:Rule val rule = createComposeRule()

    @Test fun alertDialogRunsTheChosenActionThenCloses() {
        // The dialog sets this flag to false after an action runs, and that removes the dialog
        // from composition.
        val show = mutableStateOf(true)
        val done = mutableListOf<String>()
        rule.setContent { MdsAlertDialog("Changes will be lost.", "Discard", { done += "confirm" }, "Cancel", { done += "dismiss" }, show, "Leave page?") }
        rule.onNodeWithText("Leave page?").assertExists()
        rule.onNodeWithText("Cancel").performClick()
        assertEquals(listOf("dismiss"), done)
        assertFalse(show.value)
        rule.onNodeWithText("Changes will be lost.").assertDoesNotExist()
    }

    @Test fun alertDialogWithoutADismissActionHasNoDismissButton() {
        // A label is given but the dismiss action is null, so no dismiss button may appear.
        rule.setContent { MdsAlertDialog("Saved.", "OK", {}, "Cancel", null, mutableStateOf(true)) }
        rule.onNodeWithText("OK").assertExists()
        rule.onNodeWithText("Cancel").assertDoesNotExist()
    }

    @Test fun optionsDrawerMarksThePickedOptionAndCancelHidesTheSheet() {
        val options = listOf(OptionItem(1, "Newest"), OptionItem(2, "Oldest"))
        var picked: OptionItem? = null
        lateinit var sheet: ModalBottomSheetState
        rule.setContent {
            // The sheet starts expanded so the drawer content is in composition at once. The
            // lateinit reference lets the test read its visibility after the cancel.
            sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded)
            ModalBottomSheetLayout({ MdsOptionsDrawer("Sort", options, "Cancel", "Selected", options[0], { picked = it }, sheet) }, sheetState = sheet) {}
        }
        // The selected option is described as the selected label, a comma, and the title. Other
        // options are described by their title alone.
        rule.onNodeWithContentDescription("Selected, Newest").assertExists()
        rule.onNodeWithContentDescription("Oldest").performClick()
        assertEquals(options[1], picked)
        // The option passed in stays options[0], so the drawer must move the marker by itself
        // after a pick.
        rule.onNodeWithContentDescription("Selected, Oldest").assertExists()
        rule.onNodeWithText("Cancel").performClick()
        // Hiding the sheet is animated, so the test waits for idle before it reads isVisible.
        rule.waitForIdle()
        assertFalse(sheet.isVisible)
    }

    @Test fun searchBarTakesTextClearsItAndBackClearsBeforeLeaving() {
        var value by mutableStateOf(TextFieldValue(""))
        val events = mutableListOf<String>()
        rule.setContent { MdsSearchBar(value, { value = it; events += "'${it.text}'" }, "Search", "Back", "Clear", { events += "back" }) }
        // Matching on the edit action finds the input field whatever its placeholder text says.
        rule.onNode(hasSetTextAction()).performTextInput("taxi")
        rule.onNodeWithContentDescription("Clear").performClick()
        rule.onNodeWithContentDescription("Back").performClick()
        // The typed text arrives as one change. Clear sends an empty value. Back sends another
        // empty value, even though the field is already empty, before it calls the back action.
        assertEquals(listOf("'taxi'", "''", "''", "back"), events)
    }
}
