/*
 * Renders one labelled summary figure: a small label above a line where the value is set large and
 * the units follow in their own colour. One item drives both the visible text and a single
 * accessibility description. Its showError flag recolours the text and adds the error message to
 * the description, and its customFocus flag can pull focus onto the item.
 */
package com.pelvinex.sce.mileage.view.cardholder

import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import com.pelvinex.sce.mileage.viewmodel.SummaryItemViewModel
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun CardholderSummaryItemView(item: SummaryItemViewModel) {
    // remember keeps the same requester across recompositions; it works only because the
    // focusRequester modifier below attaches it to the Column before the effect runs.
    val focusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }

    // Keyed on customFocus, so focus is requested on first composition or when the flag changes,
    // and only while it is true; a change to false does nothing.
    LaunchedEffect(item.customFocus) {
        if (item.customFocus) focusRequester.requestFocus()
    }

    Column(
        modifier = Modifier
            .semantics {
                // Joins label, value and units into one spoken phrase, e.g. "Total amount 12.99
                // AUD"; in the error state the error message follows after a full stop.
                contentDescription = if (item.showError)
                    "${item.label} ${item.value} ${item.units}. ${item.errorMessage}"
                else "${item.label} ${item.value} ${item.units}"
            }
            .focusRequester(focusRequester)
            .focusable(interactionSource = interactionSource),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MdsLabel(item.label, style = mdsTypography.body2)

        // Value and units share one Text; the value span takes h1 styling, so "12.99" is large and
        // " AUD" keeps body2 size.
        val valueString = buildAnnotatedString {
            // Value
            withStyle(mdsTypography.h1.toSpanStyle()) {
                append(item.value)
            }
            append(" ")
            // The span colour overrides the Text colour below, so the units stay gray unless
            // showError switches them to the error colour.
            withStyle(SpanStyle(color = if (item.showError) MdsColor.error else MdsColor.gray)) {
                append(item.units)
            }
        }

        // The Text colour reaches only the value, which has no span colour of its own: charcoal
        // normally, the error colour when showError is set.
        Text(
            text = valueString,
            color = if (item.showError) MdsColor.error else MdsColor.charcoal,
            style = mdsTypography.body2
        )
    }
}

@Preview
@Composable
fun CardholderSummaryItemViewPreview() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(MdsDimension.xLarge),
        verticalAlignment = Alignment.Top
    ) {
        CardholderSummaryItemView(
            SummaryItemViewModel(
                label = "Total amount",
                value = "12.99",
                units = "AUD"
            )
        )
        CardholderSummaryItemView(
            SummaryItemViewModel(
                label = "Reimbursable distance",
                value = "7.91",
                units = "km"
            )
        )
    }
}

@Preview
@Composable
fun CardholderSummaryItemViewErrorStatePreview() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(MdsDimension.xLarge),
        verticalAlignment = Alignment.Top
    ) {
        // errorMessage is not passed here, so the description uses whatever SummaryItemViewModel
        // supplies by default.
        CardholderSummaryItemView(
            SummaryItemViewModel(
                label = "Reimbursable distance",
                value = "-7.91",
                units = "km",
                showError = true
            )
        )
    }
}
