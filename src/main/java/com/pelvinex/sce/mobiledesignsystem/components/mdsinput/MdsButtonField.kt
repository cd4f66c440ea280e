package com.pelvinex.sce.mobiledesignsystem.components.mdsinput

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.mobiledesignsystem.R
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * A button field component with an optional leading icon, an optional clear button, a label and actions for user interaction.
 * Provides functionality for setting value, handling error states, and clearing the field.
 *
 * @param value The current text value to display in the field.
 * @param onValueChange Callback invoked when the value changes.
 * @param label The label text for the field.
 * @param onClick Callback invoked when the button is clicked.
 * @param modifier Modifier to be applied to the component for customization (e.g., layout, padding).
 * @param isError Whether to display the field in an error state.
 * @param errorText The error message to display when in an error state.
 * @param contentDescription Content description for accessibility purposes.
 * @param buttonActionLabel The action label for screen readers to describe the button's action.
 * @param customFocus Whether to request focus for this component.
 * @param resetValue Optional callback triggered when the clear button is clicked, before the value is cleared.
 * @param showClearButton Whether to show a clear button in the trailing icon.
 * @param clearLabel The label for the clear button for accessibility purposes.
 * @param leadingIcon Optional composable function that defines a leading icon or action.
 */
@Composable
fun MdsButtonField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorText: String = "",
    contentDescription: String = "",
    buttonActionLabel: String = "",
    customFocus: Boolean = false,
    resetValue: (() -> Unit)? = null,
    showClearButton: Boolean = false,
    clearLabel: String = "",
    leadingIcon: @Composable (() -> Unit)? = null
) {
    // Holds the label's modifier. It starts as an empty modifier and is replaced at most once,
    // when the label overflows.
    var textFieldModifier by remember { mutableStateOf<Modifier>(Modifier) }
    var textOverflow by remember { mutableStateOf(TextOverflow.Visible) }
    // One-shot flag so the overflow check runs only on the first label layout. Changing the
    // overflow mode or modifier lays the label out again, and without the flag each pass would
    // re-run the check and could switch the values back.
    var labelStrictFilter by remember { mutableStateOf(true) }
    val focusRequester = remember { FocusRequester() }
    val mutableInteractionSource = remember { MutableInteractionSource() }

    // This lambda is always non-null but draws nothing unless showClearButton is set and the value
    // has non-whitespace text.
    val trailingIcon: @Composable (() -> Unit)? = {
        if (showClearButton && value.isNotBlank()) {
            // Keyed on both callbacks so the clear action is rebuilt whenever either one changes.
            val lambda: () -> Unit = remember(resetValue, onValueChange) {
                {
                    // resetValue runs before the value is cleared, so it still sees the old value.
                    resetValue?.invoke()
                    onValueChange("")
                }
            }
            IconButton(onClick = lambda) {
                Icon(
                    painterResource(id = R.drawable.ic_clear),
                    contentDescription = clearLabel
                )
            }
        }
    }

    // Runs again only when customFocus changes. Only true requests focus; false does not clear it.
    LaunchedEffect(customFocus) {
        if (customFocus)
            focusRequester.requestFocus()
    }

    // Measures the label once; if it overflows, it is ellipsized and narrowed
    val overflowCheck = remember(modifier) {
        { textLayoutResult: TextLayoutResult ->
            if (labelStrictFilter) {
                if (textLayoutResult.didOverflowWidth) {
                    textOverflow = TextOverflow.Ellipsis
                    // The label is limited to 90% of the width of its slot. For example, a
                    // 300dp slot gives a 270dp label.
                    textFieldModifier = Modifier.fillMaxWidth(0.9f)
                } else {
                    textOverflow = TextOverflow.Visible
                }
                labelStrictFilter = false
            }
        }
    }

    val labelContent: @Composable () -> Unit = {
        Text(
            text = label,
            modifier = Modifier.then(textFieldModifier),
            overflow = textOverflow,
            softWrap = false,
            maxLines = 1,
            onTextLayout = overflowCheck
        )
    }

    // The Column is the focus target, and it merges its children's semantics for accessibility.
    Column(
        modifier = modifier
            .focusRequester(focusRequester)
            .focusable(interactionSource = mutableInteractionSource)
            .semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The field is disabled so it never opens a keyboard or edits text; taps go to clickable,
        // and the disabled colors below are set so it still reads as an active field.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .clip(RoundedCornerShape(MdsDimension.radiusRegular))
                .fillMaxWidth()
                .clearAndSetSemantics {
                    // These semantics replace the field's own, so screen readers get
                    // contentDescription, the Button role and buttonActionLabel as the click
                    // action's label. The semantic action calls onClick and returns true.
                    this.contentDescription = contentDescription
                    onClick(label = buttonActionLabel, action = { onClick.invoke(); true })
                    role = Role.Button
                }
                .clickable(onClick = onClick),
            enabled = false,
            textStyle = mdsTypography.body1,
            label = labelContent,
            leadingIcon = leadingIcon,
            isError = isError,
            trailingIcon = trailingIcon,
            singleLine = true,
            maxLines = 1,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                disabledTextColor = MdsColor.charcoal,
                disabledBorderColor = if (isError) MdsColor.error else MdsColor.gray,
                disabledLabelColor = if (isError && value.isNotBlank()) MdsColor.error else MdsColor.gray
            )
        )
        // isError alone only recolors the border; the message appears only if errorText is not
        // blank.
        if (isError && errorText.isNotBlank()) {
            Text(
                text = errorText,
                modifier = Modifier
                    .padding(vertical = MdsDimension.xSmall)
                    .semantics { this.contentDescription = "$contentDescription $value $errorText" },
                color = MdsColor.error,
                style = mdsTypography.caption
            )
        }
    }
}

/**
 * 673px at 480dpi is about 224dp wide, narrow enough for the repeated label to overflow.
 */
@Preview(
    showBackground = true,
    device = "spec:width=673px,height=841px,dpi=480"
)
@Composable
fun MdsButtonFieldPreview() {
    var startingPointValue by remember { mutableStateOf("") }
    // A long value, so the value-text case shows in the preview.
    var startingPointValue2 by remember { mutableStateOf("42 Sample Road, Example City 1234") }
    val context = LocalContext.current
    Column(
        Modifier.padding(MdsDimension.regular),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.small),
        horizontalAlignment = Alignment.Start
    ) {

        // Shows a Toast so clicks are visible in an interactive preview.
        val onClick: () -> Unit = {
            Toast.makeText(
                context,
                "MdsButtonField clicked",
                Toast.LENGTH_SHORT
            )
                .show()
        }

        // Default
        MdsButtonField(
            value = startingPointValue,
            onValueChange = { startingPointValue = it },
            label = "Starting point (required)",
            onClick = onClick
        )
        // Custom content description
        MdsButtonField(
            value = startingPointValue,
            onValueChange = { startingPointValue = it },
            label = "Starting point (required)",
            onClick = onClick,
            contentDescription = "1 Starting point (required) $startingPointValue",
            buttonActionLabel = "Add address"
        )
        // Long overflow label
        MdsButtonField(
            value = startingPointValue,
            onValueChange = { startingPointValue = it },
            label = "Starting point (required) ".repeat(5),
            onClick = onClick,
            contentDescription = "1 Starting point (required) $startingPointValue",
            buttonActionLabel = "Add address"
        )
        // Long value text
        MdsButtonField(
            value = startingPointValue2,
            onValueChange = { startingPointValue2 = it },
            label = "Starting point (required)",
            onClick = onClick,
            contentDescription = "1 Starting point (required) $startingPointValue2",
            buttonActionLabel = "Change address"
        )
        // Default Error
        MdsButtonField(
            value = startingPointValue,
            onValueChange = { startingPointValue = it },
            label = "Starting point (required)",
            onClick = onClick,
            isError = true,
            contentDescription = "1 Starting point (required) $startingPointValue",
            buttonActionLabel = "Add address"
        )
        // Error
        MdsButtonField(
            value = startingPointValue,
            onValueChange = { startingPointValue = it },
            label = "Starting point (required)",
            onClick = onClick,
            isError = true,
            errorText = "Enter a starting point.",
            contentDescription = "1 Starting point (required) $startingPointValue",
            buttonActionLabel = "Add address"
        )
    }
}
