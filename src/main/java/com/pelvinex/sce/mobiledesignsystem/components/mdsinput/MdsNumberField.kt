/*
 * Provides a single-line outlined text field that accepts only digits, plus a preview of it. Each
 * edit is split into digit and non-digit characters. An edit with no non-digits goes to the caller
 * unchanged; otherwise the caller gets a digits-only value with a recomputed cursor, and the
 * caller keeps the state. The label checks its width on its first layout and, if it does not fit,
 * switches to an ellipsis within 90% of its width. An error caption appears below only when
 * isError is set and errorText is non-blank.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsinput

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * Number input field. Non-digit characters are removed from the entered text.
 */
@Composable
fun MdsNumberField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorText: String = "",
) {
    // This starts as an empty modifier, and is replaced only by the overflow
    // branch below.
    var modifierState by remember { mutableStateOf<Modifier>(Modifier) }
    // The label starts as Visible so its first layout measures the full text; the ellipsis is
    // applied only after that layout reports overflow.
    var overflowValue by remember { mutableStateOf(TextOverflow.Visible) }
    // This is cleared after the first label layout, so later changes to the label or the width
    // never re-run the check. It also stops the recomposition triggered by changing overflowValue
    // and modifierState from measuring again.
    var shouldEvaluateWidth by remember { mutableStateOf(true) }

    // The focus manager is read here during composition because the Done callback runs outside
    // composition.
    val focusManager = LocalFocusManager.current

    // Merging makes the field and its error caption one accessibility node, so the error is
    // announced together with the field.
    Column(
        modifier = modifier.semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Filtering runs only on edits, so a value passed in with non-digits is shown unchanged
        // until the next keystroke.
        OutlinedTextField(
            value = value,
            onValueChange = { textFieldValue ->
                val text = textFieldValue.text
                val (digitsBuilder, nonDigitsBuilder) = text.fold(
                    StringBuilder() to StringBuilder()) { (digitsAcc, nonDigitsAcc), c ->
                    if (c.isDigit()) {
                        (digitsAcc.append(c)) to (nonDigitsAcc)
                    } else {
                        // Char.isDigit is Unicode-aware, so digits from other scripts are kept as
                        // well.
                        digitsAcc to (nonDigitsAcc.append(c))
                    }
                }
                val (digits, nonDigits) = digitsBuilder.toString() to nonDigitsBuilder.toString()
                if (nonDigits.isEmpty()) {
                    // Passing the original value keeps the user's selection and composing region
                    // as they were.
                    onValueChange(textFieldValue)
                } else {
                    // This is the default for several rejected characters at once, such as a
                    // paste: "1a2b" becomes "12" with the cursor at 2, its end.
                    var selection = TextRange(digits.length)
                    if (nonDigits.length == 1) {
                        // Keep the cursor where the rejected character was typed
                        val index = textFieldValue.text.indexOfFirst { !it.isDigit() }
                        // Example: typing "x" into "12|3" gives "12x3", where the first non-digit
                        // is at index 2. The result is "123" with the cursor after "12", where x
                        // was typed.
                        selection = TextRange(index)
                    }
                    onValueChange(TextFieldValue(text = digits, selection = selection))
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            readOnly = false,
            textStyle = mdsTypography.body1,
            label = {
                Text(
                    text = label,
                    modifier = Modifier.then(modifierState),
                    overflow = overflowValue,
                    softWrap = false,
                    maxLines = 1,
                    onTextLayout = {
                        // Evaluate the label width only once
                        if (shouldEvaluateWidth) {
                            // With softWrap off and maxLines 1, width is the only direction in
                            // which the label can overflow.
                            if (it.didOverflowWidth) {
                                overflowValue = TextOverflow.Ellipsis
                                // This constrains the label to 90% of the width it is given, and
                                // the ellipsis is drawn within that bound.
                                modifierState = Modifier.fillMaxWidth(0.9f)
                            } else {
                                overflowValue = TextOverflow.Visible
                            }
                            shouldEvaluateWidth = false
                        }
                    },
                )
            },
            isError = isError,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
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
        // isError alone only switches the border, label and cursor to error colours; the caption
        // also needs a non-blank errorText.
        if (isError && errorText.isNotBlank()) {
            Text(
                text = errorText,
                modifier = Modifier
                    .padding(
                        vertical = MdsDimension.xSmall
                    ),
                color = MdsColor.error,
                style = mdsTypography.caption
            )
        }
    }
}

@Preview
@Composable
fun MdsNumberFieldPreview() {
    // text is shared by three of the fields below, so an edit in any of them shows in all three.
    var text by remember { mutableStateOf(TextFieldValue("")) }
    var text2 by remember { mutableStateOf(TextFieldValue("0", selection = TextRange(4))) }

    Column(
        modifier = Modifier
            .padding(
                all = MdsDimension.regular
            ),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.small),
        horizontalAlignment = Alignment.Start
    ) {
        // A plain Material field for comparison: letters typed here are kept, and they reach the
        // MdsNumberField instances through the shared state.
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            label = { Text(text = "Non-reimbursable (km)") }
        )

        MdsNumberField(
            value = text,
            onValueChange = { text = it },
            label = "Non-reimbursable (km)"
        )

        MdsNumberField(
            value = text2,
            onValueChange = { text2 = it },
            label = "Non-reimbursable (km)"
        )

        // The error shows whenever the shared text is blank, as it is at the start.
        MdsNumberField(
            value = text,
            onValueChange = { text = it },
            label = "Non-reimbursable (km) (required)",
            isError = text.text.isBlank(),
            errorText = "Enter a non-reimbursable distance."
        )
    }
}
