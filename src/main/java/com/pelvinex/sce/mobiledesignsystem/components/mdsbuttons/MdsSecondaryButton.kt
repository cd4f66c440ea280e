/*
 * Renders an outlined secondary button whose border and background follow its own interaction
 * state, plus design-time previews of it. One remembered interaction source is handed to
 * OutlinedButton, and the pressed and focused flags collected from it choose the border stroke and
 * background color on each recomposition. Size, padding and the dimmed alpha come from
 * MdsDimension and the enabled flag. Colors come from MdsColor and the current app theme, and the
 * label and icons are drawn by MdsButtonContent.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector
import com.pelvinex.sce.mobiledesignsystem.theme.defaultButtonShape

/**
 * When disabled, the button keeps the same white background and theme content color as when
 * enabled, so only the 0.5 alpha set on the modifier tells the two apart. contentDescription
 * defaults to an empty string rather than null and is passed unchanged to MdsButtonContent.
 */
@Composable
fun MdsSecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String? = "",
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null
) {

    // remember keeps one source across recompositions; this same instance must be passed to
    // OutlinedButton below, otherwise the collected pressed and focused flags would never change.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed: Boolean by interactionSource.collectIsPressedAsState()
    val isFocused: Boolean by interactionSource.collectIsFocusedAsState()

    // The caller's modifier comes first, then vertical padding, then the fixed height, so the
    // height sizes the area inside the padding. Alpha dims the whole button, icons included.
    val buttonModifier = modifier
        .padding(vertical = MdsDimension.buttonVerticalPadding)
        .height(MdsDimension.buttonHeight)
        .alpha(if (enabled) 1.0f else 0.5f)



    // Focus swaps in the wider charcoal stroke; pressing alone does not change the border.
    val border = if(isFocused){
        BorderStroke(MdsDimension.buttonFocusedBorderWidth, MdsColor.charcoal)
    }else{
        BorderStroke(MdsDimension.buttonBorderWidth, MdsColor.lightGray)
    }

    // The background turns MdsColor.active only while pressed. The theme's primary color is read
    // from ThemeSelector each time this composes.
    val secondaryButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = if(isPressed) MdsColor.active else Color.White,
        contentColor = ThemeSelector.currentAppTheme.primaryColor,
        disabledBackgroundColor =  Color.White,
        disabledContentColor = ThemeSelector.currentAppTheme.primaryColor
    )

    // Zero content padding leaves all inner spacing of label and icons to MdsButtonContent.
    OutlinedButton(
        onClick = onClick,
        modifier = buttonModifier,
        enabled = enabled,
        interactionSource = interactionSource,
        shape = defaultButtonShape,
        border = border,
        colors = secondaryButtonColors,
        contentPadding = PaddingValues(0.dp)
    ) {
        MdsButtonContent(
            text = text,
            contentDescription = contentDescription,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon
        )
    }

}


@Preview
@Composable
private fun MdsSecondaryButtonPreview() {
    Column() {
        MdsSecondaryButton(text = "Cancel", onClick = {})
        MdsSecondaryButton(text = "Cancel", onClick = {}, enabled = false)
    }
}


/**
 * Same enabled and disabled pair as above, with a content description that differs from the
 * visible text.
 */
@Preview
@Composable
private fun MdsSecondaryButtonWithContentDescriptionPreview() {
    Column() {
        MdsSecondaryButton(text = "Cancel", onClick = {}, contentDescription = "Cancel mileage calculator")
        MdsSecondaryButton(text = "Cancel", onClick = {}, enabled = false, contentDescription = "Cancel mileage calculator")
    }
}


/**
 * Covers leading only, trailing only, both, and both while disabled.
 */
@Preview(name = "MdsSecondaryButtonWithIcon-DefaultTint")
@Composable
private fun MdsSecondaryButtonWithIconWithDefaultTintPreview() {
    Column() {
        MdsSecondaryButton(text = "Cancel", onClick = {}, leadingIcon = { MdsBackArrowIcon() })
        MdsSecondaryButton(text = "Cancel", onClick = {}, trailingIcon = { MdsBackArrowIcon() })
        MdsSecondaryButton(text = "Cancel", onClick = {}, leadingIcon = { MdsBackArrowIcon() }, trailingIcon = { MdsBackArrowIcon() })
        MdsSecondaryButton(text = "Cancel", onClick = {}, enabled = false, leadingIcon = { MdsBackArrowIcon() }, trailingIcon = { MdsBackArrowIcon() })
    }
}


/**
 * Same four layouts as the previous preview, with MdsCheckIcon in place of the back arrow.
 */
@Preview(name = "MdsSecondaryButtonWithIcon-TintColorUnspecified")
@Composable
private fun MdsSecondaryButtonWithIconWithTintColorUnspecifiedPreview() {
    Column() {
        MdsSecondaryButton(text = "Approve", onClick = {}, leadingIcon = { MdsCheckIcon() })
        MdsSecondaryButton(text = "Approve", onClick = {}, trailingIcon = { MdsCheckIcon() })
        MdsSecondaryButton(text = "Approve", onClick = {}, leadingIcon = { MdsCheckIcon() }, trailingIcon = { MdsCheckIcon() })
        MdsSecondaryButton(text = "Approve", onClick = {} , enabled = false, leadingIcon = { MdsCheckIcon() }, trailingIcon = { MdsCheckIcon() })
    }
}



@Preview
@Composable
private fun MdsSecondaryButtonWithTextOverflowPreview() {
    // Repeating "Cancel" 5 times gives a 30-character label and 7 times gives 42, to show how long
    // text lays out beside a leading icon, a trailing icon, or both.
    val overFlow = "Cancel".repeat(5)
    val extraOverFlow = "Cancel".repeat(7)
    Column() {
        MdsSecondaryButton(text = overFlow, onClick = {}, leadingIcon = { MdsBackArrowIcon() })
        MdsSecondaryButton(text = extraOverFlow, onClick = {}, leadingIcon = { MdsBackArrowIcon() })
        MdsSecondaryButton(text = overFlow, onClick = {}, trailingIcon = { MdsBackArrowIcon() })
        MdsSecondaryButton(text = extraOverFlow, onClick = {}, trailingIcon = { MdsBackArrowIcon() })
        MdsSecondaryButton(text = overFlow, onClick = {}, leadingIcon = { MdsBackArrowIcon() }, trailingIcon = { MdsBackArrowIcon() })
        MdsSecondaryButton(text = extraOverFlow, onClick = {}, leadingIcon = { MdsBackArrowIcon() }, trailingIcon = { MdsBackArrowIcon() })

    }
}
