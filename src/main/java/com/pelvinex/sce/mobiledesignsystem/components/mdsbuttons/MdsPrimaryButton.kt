/*
 * Renders the design system's primary button by wiring one interaction source into Material's
 * Button and reading its pressed and focused state back to choose background and border on each
 * recomposition. The theme's primary color is the base for every fill and border choice, while the
 * label and icons are handed to MdsButtonContent. The private previews show enabled and disabled
 * pairs with a content description, icons with default and unspecified tint, and long labels.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector
import com.pelvinex.sce.mobiledesignsystem.theme.defaultButtonShape
import com.pelvinex.sce.mobiledesignsystem.utils.darker

/**
 * Mobile Design System (MDS) primary button. Uses the primary color of the current app theme
 * ([ThemeSelector.currentAppTheme]) as background color, darkened while pressed.
 * A charcoal border is drawn while the button is focused, and the button is drawn half
 * transparent when disabled.
 * It supports leadingIcon and trailingIcon as composable and an optional [contentDescription]
 * that is passed on to the button content.
 */
@Composable
fun MdsPrimaryButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        contentDescription: String? = "",
        leadingIcon: @Composable (() -> Unit)? = null,
        trailingIcon: @Composable (() -> Unit)? = null
) {
    // remember keeps one MutableInteractionSource across recompositions; because the same instance
    // is given to Button below, the press and focus events Button emits reach the two state reads
    // that follow.
    val interactionSource = remember { MutableInteractionSource() }
    // Reading this delegated state inside the composable subscribes it, so pressing and releasing
    // recompose the button and recompute the background color.
    val isPressed: Boolean by interactionSource.collectIsPressedAsState()
    val isFocused: Boolean by interactionSource.collectIsFocusedAsState()
    // Serves as the enabled fill, the pressed fill after darkening, the unfocused border color and
    // the disabled fill.
    val primaryColor = ThemeSelector.currentAppTheme.primaryColor
    val buttonBackGroundColor =
            when (isPressed) {
                // Only the pressed case changes the color; focus alone keeps the plain primary
                // fill and is signalled through the border instead.
                true -> primaryColor.darker(0.1f)
                else -> primaryColor
            }
    // Padding is applied before height, so it sits outside the fixed height: the laid-out button
    // is buttonHeight plus twice buttonVerticalPadding tall. The disabled colors repeat the
    // enabled ones, so a disabled button looks different only through the 0.5 alpha. The unfocused
    // border uses the fill color and blends into it, and focus swaps in a charcoal border of
    // buttonFocusedBorderWidth. Zero content padding leaves all inner spacing to MdsButtonContent.
    Button(
            onClick = onClick,
            modifier =
                    modifier
                            .padding(vertical = MdsDimension.buttonVerticalPadding)
                            .height(MdsDimension.buttonHeight)
                            .alpha(if (enabled) 1f else 0.5f),
            enabled = enabled,
            interactionSource = interactionSource,
            shape = defaultButtonShape,
            border =
                    if (isFocused) BorderStroke(
                            MdsDimension.buttonFocusedBorderWidth,
                            MdsColor.charcoal
                    )
                    else BorderStroke(MdsDimension.buttonBorderWidth, buttonBackGroundColor),
            colors =
                    ButtonDefaults.buttonColors(
                            backgroundColor = buttonBackGroundColor,
                            contentColor = Color.White,
                            disabledBackgroundColor = primaryColor,
                            disabledContentColor = Color.White
                    ),
            contentPadding = PaddingValues(0.dp)
    ) {
        // The content description defaults to an empty string, not null, when callers omit it. The
        // icon slots pass through unchanged and may be null.
        MdsButtonContent(
                text = text,
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                contentDescription = contentDescription
        )
    }
}

/**
 * Each preview pairs enabled and disabled buttons. The lambda { null } is a no-op click handler
 * whose value is discarded because onClick returns Unit.
 */
@Preview(showBackground = true, name = "Primary button Default")
@Composable
private fun MdsPrimaryButtonPreview() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Uses only the two required arguments, so the defaults apply: enabled, empty content
        // description and no icons.
        MdsPrimaryButton("Approve Approve", { null })
        MdsPrimaryButton("Approve Approve", { null }, enabled = false)
    }
}

@Preview(showBackground = true, name = "Primary button Default contextual description")
@Composable
private fun MdsPrimaryButtonWithContentDescriptionPreview() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Shows the visible label "Save" alongside a longer description meant for accessibility
        // services.
        MdsPrimaryButton("Save", { null }, contentDescription = "Save mileage calculator")
        MdsPrimaryButton(
                "Save",
                { null },
                enabled = false,
                contentDescription = "Save mileage calculator"
        )
    }
}

@Preview(showBackground = true, name = "Primary button with icon with default tint")
@Composable
private fun MdsPrimaryButtonWithIconWithDefaultTintPreview() {
    // With the default tint, Icon takes the content color that Button provides, which is white
    // here through contentColor.
    val searchIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Search, contentDescription = null)
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        MdsPrimaryButton("Approve", { null }, leadingIcon = searchIcon)
        MdsPrimaryButton("Approve", { null }, trailingIcon = searchIcon)
        // Both icon slots can share one lambda, since each slot invokes it separately.
        MdsPrimaryButton(
                "Approve",
                { null },
                leadingIcon = searchIcon,
                trailingIcon = searchIcon
        )
        MdsPrimaryButton(
                "Approve",
                { null },
                enabled = false,
                leadingIcon = searchIcon,
                trailingIcon = searchIcon
        )
    }
}

@Preview(showBackground = true, name = "Primary button with icon with tint color unspecified")
@Composable
private fun MdsPrimaryButtonWithIconWithTintColorUnspecifiedPreview() {
    // Color.Unspecified makes Icon draw the vector without any tint, so it ignores the button's
    // white content color.
    val searchIconWithTintUnspecified: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Search, contentDescription = null, tint = Color.Unspecified)
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        MdsPrimaryButton(
                "Approve",
                { null },
                leadingIcon = searchIconWithTintUnspecified
        )
        MdsPrimaryButton(
                "Approve",
                { null },
                trailingIcon = searchIconWithTintUnspecified
        )
        MdsPrimaryButton(
                "Approve",
                { null },
                leadingIcon = searchIconWithTintUnspecified,
                trailingIcon = searchIconWithTintUnspecified
        )
        MdsPrimaryButton(
                "Approve",
                { null },
                enabled = false,
                leadingIcon = searchIconWithTintUnspecified,
                trailingIcon = searchIconWithTintUnspecified
        )
    }
}

/**
 * "Approve" has 7 characters, so repeat(4) yields a 28-character label and repeat(6) a
 * 42-character one, showing how MdsButtonContent copes with labels that may not fit beside one or
 * two icons.
 */
@Preview(showBackground = true, name = "Primary button with text overflow")
@Composable
private fun MdsPrimaryButtonWithTextOverflowPreview() {
    val searchIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Search, contentDescription = null)
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        MdsPrimaryButton("Approve".repeat(4), { null }, leadingIcon = searchIcon)
        MdsPrimaryButton("Approve".repeat(6), { null }, leadingIcon = searchIcon)
        MdsPrimaryButton("Approve".repeat(4), { null }, trailingIcon = searchIcon)
        MdsPrimaryButton("Approve".repeat(6), { null }, trailingIcon = searchIcon)
        // With both icons present, the label has the least room, so this pair is the tightest
        // case.
        MdsPrimaryButton(
                "Approve".repeat(4),
                { null },
                leadingIcon = searchIcon,
                trailingIcon = searchIcon
        )
        MdsPrimaryButton(
                "Approve".repeat(6),
                { null },
                leadingIcon = searchIcon,
                trailingIcon = searchIcon
        )
    }
}
