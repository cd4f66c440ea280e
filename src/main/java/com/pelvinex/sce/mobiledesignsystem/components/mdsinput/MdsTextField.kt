package com.pelvinex.sce.mobiledesignsystem.components.mdsinput

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow

import com.pelvinex.sce.mobiledesignsystem.R
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * A single-line primitive text field, offering an optional error message to be displayed below,
 * to provide the following additional functionality to the base implementation:
 *
 * 1. if the label text cannot fit on a single line, gracefully ellipsizes it
 * 2. provides styling for the text, cursor, border and label colors, including the error state,
 * as well as the error message text
 * 3. exposes a clear icon button component, allowing the user to remove all text entered
 * (note: this only displays if the field currently holds non-blank text)
 * 4. exposes a content description labelling the clear icon button
 * 5. exposes a test tag for locating the clear button
 *
 * @param value The text value displayed in the field
 * @param onValueChange Callback invoked when the modified text value is received as an argument
 * @param label The formatted text to be displayed as the field label
 * @param isError Whether or not the entered text is valid
 * @param errorText The formatted text to display below the field when it is in the error state
 * @param clearLabel Text description of the clear icon button, for screen readers
 */
@Composable
fun MdsTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorText: String = "",
    clearLabel: String = ""
) {
    // A secondary modifier for the label text, controlled independently from the
    // modifier parameter, so it can be narrowed once the label is found to overflow
    val elementModifier = remember { mutableStateOf<Modifier>(Modifier) }
    // This starts as Visible so the first layout measures the label at full length. Only a
    // measured overflow switches it to Ellipsis.
    val elementOverflow = remember { mutableStateOf(TextOverflow.Visible) }
    val shouldEvaluateWidth = remember { mutableStateOf(true) }

    // The focus manager is read here during composition, because the onDone action runs outside
    // composition and cannot read it there.
    val focusManager = LocalFocusManager.current

    // semantics(true) merges the descendants into one accessibility node, so the field and its
    // error text are read together.
    Column(
        modifier = modifier.semantics(true) { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = mdsTypography.body1,
            label = {
                val onTextLayout = remember(shouldEvaluateWidth, elementOverflow, elementModifier, modifier) {
                    { textLayoutResult: TextLayoutResult ->
                        if (shouldEvaluateWidth.value) {
                            // softWrap = false and maxLines = 1 keep the label on one line, so a
                            // label longer than the slot reports a width overflow instead of
                            // wrapping.
                            if (textLayoutResult.didOverflowWidth) {
                                // will display trailing '...' in this case, allowing for other
                                // UI elements to render to the right
                                elementOverflow.value = TextOverflow.Ellipsis
                                // This limits the label to 90% of its slot's width. In a 300dp
                                // label slot the label gets 270dp, and the ellipsis lands before
                                // the right edge.
                                elementModifier.value = Modifier.fillMaxWidth(0.9f)
                            } else {
                                elementOverflow.value = TextOverflow.Visible
                            }
                            // Evaluation runs only on the first label layout. A later change to
                            // label or modifier is not measured again, so the overflow and width
                            // chosen here stay fixed.
                            shouldEvaluateWidth.value = false // won't analyze Text overflow again
                        }
                    }
                }
                Text(
                    text = label,
                    modifier = Modifier.then(
                        elementModifier.value
                    ),
                    overflow = elementOverflow.value,
                    softWrap = false,
                    maxLines = 1,
                    onTextLayout = onTextLayout
                )
            },
            trailingIcon = when (value.text.isNotBlank()) {
                // The clear button needs non-blank text. A field holding only spaces shows no
                // clear button.
                true -> {
                    {
                        // Keyed on onValueChange, so the click handler is rebuilt only when the
                        // callback changes. Clearing sends a new empty TextFieldValue, which also
                        // resets the selection to offset 0.
                        val invalidateValueCallback = remember(
                            onValueChange
                        ) { { onValueChange.invoke(TextFieldValue("")) } }
                        IconButton(
                            onClick = invalidateValueCallback,
                            modifier = Modifier.testTag(
                                tag = "clear-button"
                            )
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_clear),
                                contentDescription = clearLabel
                            )
                        }
                    }
                }

                // A null trailing icon leaves the icon slot empty.
                false -> {
                    null
                }
            },
            isError = isError,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                }
            ),
            singleLine = true,
            maxLines = 1,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = MdsColor.charcoal,
                cursorColor = MdsColor.charcoal,
                errorCursorColor = MdsColor.error,
                focusedBorderColor = MdsColor.charcoal,
                unfocusedBorderColor = MdsColor.gray,
                errorBorderColor = MdsColor.error,
                focusedLabelColor = MdsColor.gray,
                unfocusedLabelColor = MdsColor.gray,
                errorLabelColor = MdsColor.error
            )
        )
        // Both conditions are required. With isError set and a blank errorText, only the field
        // colours change and nothing is added below.
        when (isError && errorText.isNotBlank()) {
            true -> {
                Text(
                    text = errorText,
                    modifier = Modifier.padding(vertical = MdsDimension.xSmall),
                    color = MdsColor.error,
                    style = mdsTypography.caption
                )
            }

            false -> Unit
        }
    }
}

@Composable
fun MdsTextFieldPreview() {
    // One state backs four of the preview fields, so typing in any of them updates all four.
    val emptyState = remember { mutableStateOf(TextFieldValue("")) }
    // A non-blank starting value makes the clear button visible in the preview.
    val validState = remember { mutableStateOf(TextFieldValue("12 Example Street, Sampletown 0000")) }
    Column(
        modifier = Modifier.padding(MdsDimension.regular),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.small)
    ) {
        MdsTextField(
            value = emptyState.value,
            onValueChange = remember(
                emptyState
            ) { { newValue: TextFieldValue -> emptyState.value = newValue } },
            label = "Search address",
            clearLabel = "Clear text"
        )
        MdsTextField(
            value = validState.value,
            onValueChange = remember(
                validState
            ) { { newValue: TextFieldValue -> validState.value = newValue } },
            label = "Search address",
            clearLabel = "Clear text"
        )
        // "Search address " repeated 5 times gives 75 characters. This is long enough to exercise
        // the ellipsis path.
        MdsTextField(
            value = emptyState.value,
            onValueChange = remember(
                emptyState
            ) { { newValue: TextFieldValue -> emptyState.value = newValue } },
            label = "Search address ".repeat(5),
            clearLabel = "Clear text"
        )
        MdsTextField(
            value = emptyState.value,
            onValueChange = remember(
                emptyState
            ) { { newValue: TextFieldValue -> emptyState.value = newValue } },
            label = "Search address (required)",
            clearLabel = "Clear text"
        )
        MdsTextField(
            value = emptyState.value,
            onValueChange = remember(
                emptyState
            ) { { newValue: TextFieldValue -> emptyState.value = newValue } },
            label = "Search address",
            isError = true,
            errorText = "Enter a valid address.",
            clearLabel = "Clear text"
        )
    }
}
