/*
 * Renders an outlined text field with a label, an optional error message, and a counter below it
 * showing the current text length out of 250. The caller owns the text as a TextFieldValue and
 * gets each edit through onValueChange. The component itself only remembers how the label is laid
 * out. On the label's first layout it checks whether the label is wider than the space it has; if
 * so, it switches to an ellipsis and narrows the label to 90% of the available width, and it keeps
 * that choice for the rest of the composition. A preview composable hosts the field with local
 * state so that edits round-trip.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsinput

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * The field shows whatever value the caller passes, so onValueChange must store the new value and
 * pass it back, or typing has no visible effect.
 */
@Composable
fun MdsTextFieldWithTextCount(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorText: String = ""
) {
    // This starts as an empty modifier and is replaced only when the label overflows.
    var modifierState by remember { mutableStateOf<Modifier>(Modifier) }
    // Starts as Visible and becomes Ellipsis only if the first label layout reports a width
    // overflow.
    var overflowValue by remember { mutableStateOf(TextOverflow.Visible) }
    // Limits the overflow check to the first onTextLayout callback; nothing sets it back to true,
    // so a later change to the label or the width keeps the first decision.
    var shouldEvaluateWidth by remember { mutableStateOf(true) }

    // Read here because the onDone lambda is not composable and cannot read composition locals
    // itself.
    val focusManager = LocalFocusManager.current
    Column {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier =
            modifier
                .fillMaxWidth()
                .semantics {
                    // The error description reaches accessibility services only in the error
                    // state; unlike the visible message below, this entry does not require
                    // errorText to be non-blank.
                    if (isError) {
                        error(errorText)
                    }
                },
            readOnly = false,
            textStyle = mdsTypography.body1,
            label = {
                Text(
                    label,
                    overflow = overflowValue,
                    maxLines = 1,
                    softWrap = false,
                    // Measure the label once and ellipsize it if it does not fit
                    onTextLayout = {
                        if (shouldEvaluateWidth) {
                            // With maxLines 1 and softWrap false, a label wider than the field
                            // sets didOverflowWidth. The two state writes then recompose the label
                            // at 90% width with an ellipsis.
                            if (it.didOverflowWidth) {
                                overflowValue = TextOverflow.Ellipsis
                                modifierState = Modifier.fillMaxWidth(.9f)
                            } else overflowValue = TextOverflow.Visible
                            // Set after either branch so the state writes above happen at most
                            // once and do not repeat on every layout pass.
                            shouldEvaluateWidth = false
                        }
                    },
                    modifier = Modifier.then(modifierState)
                )
            },
            isError = isError,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                },
            ),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = MdsColor.charcoal,
                cursorColor = MdsColor.charcoal,
                errorCursorColor = MdsColor.error,
                focusedBorderColor = MdsColor.charcoal,
                unfocusedBorderColor = MdsColor.gray,
                errorBorderColor = MdsColor.error,
                focusedLabelColor = MdsColor.gray,
                unfocusedLabelColor = MdsColor.gray,
                errorLabelColor = MdsColor.error,
            ),
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            // The message needs both isError and non-blank text; weight(1f) lets it take the spare
            // width and wrap, keeping the counter at the end.
            if (isError && errorText.isNotBlank()) {
                Text(
                    text = errorText,
                    modifier =
                    Modifier
                        .padding(vertical = MdsDimension.xSmall)
                        .weight(1f),
                    color = MdsColor.error,
                    style = mdsTypography.caption,
                )
            }
            // With no error message this is the only weighted child, so it takes all spare width
            // and pushes the counter right; next to the message, it gets 0.1/1.1 of the spare
            // width.
            Spacer(modifier = Modifier.weight(0.1f))
            // Shows the character count of value.text against a fixed 250, for example 2/250 for
            // the preview's initial "sd".
            Text(
                text = "${value.text.length}/250",
                style = mdsTypography.caption
            )
        }
    }
}

@Preview
@Composable
fun BottomSheet() {

    // Local state so the field can be edited in an interactive preview.
    var text by remember {
        mutableStateOf(
            TextFieldValue(text = "sd")
        )
    }
    Column(
        modifier = Modifier.padding(MdsDimension.regular),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.small)
    ) {

        // The lambda writes each edit back into text, which the field needs in order to show it.
        MdsTextFieldWithTextCount(
            value = text,
            onValueChange = { text = it },
            label = "Search address"
        )
    }

}
