package com.pelvinex.sce.mobiledesignsystem.components.mdsinput

import android.app.DatePickerDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.common.extension.toLocalizedString
import com.pelvinex.sce.mobiledesignsystem.R
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import java.time.LocalDate
import java.time.ZoneId

/**
 * Date picker field with read-only text box and calendar icon trigger button.
 *
 * [label] The input label.
 * [modifier] A modifier instance that will be applied to an input layout.
 * [isError] Indicate error.
 * [errorText] An error field hint.
 * [clearLabel] Label for clear button.
 * [calendarLabel] Label for calendar button.
 * [selectedDate] The selected date.
 * [minDate] The minimum date that will be shown in the dialog.
 * [maxDate] The maximum date that will be shown in the dialog.
 * [contentDescription] Content description of the date picker field.
 * [buttonActionLabel] Content description of the Date Picker button.
 */
@Composable
fun MdsDatePickerField(
    label: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorText: String = "",
    clearLabel: String = "",
    calendarLabel: String = "",
    selectedDate: MutableState<LocalDate?>,
    minDate: LocalDate? = null,
    maxDate: LocalDate? = null,
    contentDescription: String = "",
    buttonActionLabel: String = ""
) {
    // Read during composition because the click lambda below is not composable and cannot read
    // LocalContext itself.
    val localContext = LocalContext.current
    // With no date selected the field shows empty text.
    val textValue = selectedDate.value?.toLocalizedString() ?: ""
    // Merging descendants lets accessibility services read the label, value and buttons as one
    // node.
    Column(
        modifier = modifier.semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // DatePickerDialog counts months from 0 while LocalDate counts from 1, so March reaches
        // the callback as 2 and is stored as 3, and the initial month is shifted down by one. The
        // dialog opens on the selected date, or on today when none is set. Bounds become epoch
        // millis at local start of day; a missing bound falls back to 0L or Long.MAX_VALUE.
        MdsButtonField(
            value = textValue,
            onValueChange = { /* no-op */ },
            label = label,
            onClick = {
                val date = selectedDate.value ?: LocalDate.now()
                val dialog = DatePickerDialog(
                    localContext,
                    { _, year: Int, month: Int, day: Int ->
                        selectedDate.value = LocalDate.of(year, month + 1, day)
                    },
                    date.year,
                    date.monthValue - 1,
                    date.dayOfMonth
                )
                dialog.datePicker.minDate = minDate?.atStartOfDay(ZoneId.systemDefault())?.toInstant()?.toEpochMilli() ?: 0L
                dialog.datePicker.maxDate = maxDate?.atStartOfDay(ZoneId.systemDefault())?.toInstant()?.toEpochMilli() ?: Long.MAX_VALUE
                dialog.show()
            },
            modifier = Modifier,
            isError = isError,
            errorText = errorText,
            contentDescription = contentDescription,
            buttonActionLabel = buttonActionLabel,
            resetValue = { selectedDate.value = null },
            showClearButton = true,
            clearLabel = clearLabel,
            leadingIcon = { Icon(painterResource(R.drawable.ic_calendar), contentDescription = calendarLabel) }
        )
    }
}

@Preview
@Composable
fun MdsDatePickerFieldPreview() {
    // The cast widens the state to LocalDate? so it matches the nullable selectedDate parameter,
    // which clearing sets to null.
    val date = remember { mutableStateOf(LocalDate.now() as LocalDate?) }
    Column(
        modifier = Modifier.padding(MdsDimension.regular),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.small),
        horizontalAlignment = Alignment.Start
    ) {
        MdsDatePickerField(
            "Date of birth (required)",
            isError = true,
            errorText = "Enter a non-reimbursable distance.",
            calendarLabel = "Date picker",
            selectedDate = date,
            contentDescription = "Date picker",
            buttonActionLabel = "Open date picker"
        )
    }
}
