/*
 * Drives the design-system input fields through Compose test actions. The field values live in
 * state outside composition, so each onValueChange write recomposes the field, and the test reads
 * the new value straight away. The number field must drop characters that are not digits and put
 * the cursor in a set place. The date field is driven through Robolectric's shadow of the platform
 * date picker dialog.
 */
package com.pelvinex.sce.mobiledesignsystem

import android.app.DatePickerDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.mobiledesignsystem.components.mdsinput.*
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDatePickerDialog
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class MdsInputsTest {
    @get:Rule val rule = createComposeRule()

    @Test fun textFieldsTakeTypingClearAndCount() {
        // Each value is kept in snapshot state, so writes made by onValueChange recompose the
        // field and the asserts read the latest value.
        var text by mutableStateOf(TextFieldValue(""))
        var number by mutableStateOf(TextFieldValue(""))
        var note by mutableStateOf(TextFieldValue("abc"))
        rule.setContent {
            Column {
                MdsTextField(text, { text = it }, "Address", clearLabel = "Clear")
                MdsNumberField(number, { number = it }, "Distance")
                MdsTextFieldWithTextCount(note, { note = it }, "Note")
            }
        }
        rule.onNodeWithText("Address").performTextInput("1 Main St")
        assertEquals("1 Main St", text.text)
        // The clear button merges into the field's node, so it is found by its tag in the unmerged
        // tree.
        rule.onNodeWithTag("clear-button", useUnmergedTree = true).performClick()
        assertEquals("", text.text)
        rule.onNodeWithText("Distance").performTextReplacement("12")
        assertEquals("12", number.text)
        // The counter shows the current length of "abc", which is 3, over the maximum.
        rule.onNodeWithText("3/250").assertExists()
    }

    @Test fun numberFieldDropsNonDigitsAndKeepsTheCursorWhereOneWasTyped() {
        var number by mutableStateOf(TextFieldValue(""))
        rule.setContent { MdsNumberField(number, { number = it }, "Distance") }
        rule.onNodeWithText("Distance").performTextReplacement("12x3")
        // From "12x3" the x is removed and the cursor stays at 2, where the x was typed, not at
        // the end.
        assertEquals(TextFieldValue("123", TextRange(2)), number)
        rule.onNodeWithText("Distance").performTextReplacement("1a2b")
        // From "1a2b" both letters are removed, which leaves "12" with the cursor at 2.
        assertEquals(TextFieldValue("12", TextRange(2)), number)
    }

    @Test fun datePickerFieldOpensTheDialogStoresThePickedDayAndClears() {
        val date = mutableStateOf<LocalDate?>(null)
        // The field writes the picked date straight into the state passed to it, which is how the
        // test reads the result.
        rule.setContent { MdsDatePickerField("Birth date", selectedDate = date, contentDescription = "Birth date field") }
        val field = rule.onNodeWithContentDescription("Birth date field", useUnmergedTree = true)
        field.performClick()
        val dialog = ShadowDatePickerDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months count from zero, so month 2 here is March, which gives 15 March
        // 1990.
        shadowOf(dialog).onDateSetListenerCallback.onDateSet(dialog.datePicker, 1990, 2, 15)
        assertEquals(LocalDate.of(1990, 3, 15), date.value)
        // the clear button is the field's trailing icon
        field.performTouchInput { click(Offset(width - 24.dp.toPx(), centerY)) }
        // Clearing sets the state back to null instead of keeping the last date.
        assertNull(date.value)
    }
}
