/*
 * Draws a flat design-system button on top of the Material Button. It tracks the button's own
 * interactions to pick the colors: a transparent background that switches to the active color
 * while pressed, and a charcoal border while focused. Content color follows the current app
 * theme's primary color. The disabled look comes from halving the alpha, and the text and icon
 * layout is handed to MdsButtonContent. The previews show enabled and disabled states, icon tints
 * and long text, next to plain Material buttons for comparison.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Favorite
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
 * Composable that displays a Flat button.
 * A Flat button has a transparent background except while pressed, and uses the
 * current theme's primary color for its content.
 *
 *
 * @param text [String] text for [Button] Composable.
 * @param onClick lambda expression for when [Button] Composable is clicked.
 * @param modifier [Modifier] modifier for [Button] Composable.
 * @param enabled [Boolean] whether or not [Button] Composable is enabled.
 * @param contentDescription [String] provide an optional content description of the view.
 * @param leadingIcon icon to show before [text].
 * @param trailingIcon icon to show after [text].
 */
@Composable
fun MdsFlatButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        contentDescription: String = "",
        leadingIcon: @Composable (() -> Unit)? = null,
        trailingIcon: @Composable (() -> Unit)? = null,
) {
    // This source is remembered across recompositions and passed to Button below, so the pressed
    // and focused states reflect real touches and focus on the button. Without sharing it, both
    // states would stay false.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Also used as the border color when not focused. The border then matches the fill: invisible
    // while transparent, blended into the active color while pressed.
    val backgroundColor = if (isPressed) MdsColor.active else Color.Transparent

    // The padding sits before height, so the button's total height is buttonHeight plus twice
    // buttonVerticalPadding. The disabled colors below keep the primary content color, so this 0.5
    // alpha is what visibly marks a disabled button.
    val mod = modifier
            .padding(
                vertical = MdsDimension.buttonVerticalPadding
            )
            .height(MdsDimension.buttonHeight)
            .alpha(if (enabled) 1f else 0.5f)

    // Only the resting elevation is set to zero. Pressed, focused and hovered elevations keep
    // ButtonDefaults' own values.
    val effectiveElevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
    )

    // The focused border uses its own width and charcoal color, so focus shows even when the
    // background is transparent.
    val effectiveBorder = if (isFocused)
        BorderStroke(width = MdsDimension.buttonFocusedBorderWidth, color = MdsColor.charcoal)
    else
        BorderStroke(width = MdsDimension.buttonBorderWidth, color = backgroundColor)

    // The disabled background and content colors equal the enabled ones, apart from the pressed
    // fill. Disabled styling therefore depends on the alpha in mod.
    val effectiveColors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = ThemeSelector.currentAppTheme.primaryColor,
            disabledBackgroundColor = Color.Transparent,
            disabledContentColor = ThemeSelector.currentAppTheme.primaryColor,
    )
    // Zero padding means Button adds no inner spacing. Any gap around the text or icons must come
    // from the content itself, as the preview icons do with buttonIconHorizontalPadding on both
    // sides.
    val contentPadding = PaddingValues(0.dp)

    Button(
            onClick = onClick,
            modifier = mod,
            enabled = enabled,
            interactionSource = interactionSource,
            elevation = effectiveElevation,
            shape = defaultButtonShape,
            border = effectiveBorder,
            colors = effectiveColors,
            contentPadding = contentPadding,
    ) {
        // The text, the description and both optional icon slots are passed through unchanged.
        // When an icon is null, that slot is left empty.
        MdsButtonContent(text, contentDescription, leadingIcon, trailingIcon)
    }
}

/**
 * Shows the enabled and disabled states side by side, so the 0.5 alpha dimming can be compared.
 */
@Preview
@Composable
private fun MdsFlatButtonPreview() {
    Column {
        MdsFlatButton(text = "Options", onClick = {})
        MdsFlatButton(enabled = false, text = "Options", onClick = {})
    }
}

@Preview
@Composable
private fun MdsFlatButtonWithContentDescriptionPreview() {
    Column {
        MdsFlatButton(text = "Options", onClick = {}, contentDescription = "Open options")
        MdsFlatButton(enabled = false, text = "Options", onClick = {}, contentDescription = "Open options")
    }
}

/**
 * The Icon has no tint, so it takes the content color that Button provides, which here is the
 * theme's primary color.
 */
@Preview
@Composable
private fun MdsFlatButtonWithIconWithDefaultTintPreview() {
    val icon: (@Composable () -> Unit)? = @Composable {
        Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = null,
                modifier = Modifier
                        .padding(end = MdsDimension.buttonIconHorizontalPadding)
                        .padding(start = MdsDimension.buttonIconHorizontalPadding)
        )
    }
    Column {
        MdsFlatButton(text = "Options", onClick = {}, leadingIcon = icon)
        MdsFlatButton(text = "Options", onClick = {}, trailingIcon = icon)
        MdsFlatButton(text = "Options", onClick = {}, leadingIcon = icon, trailingIcon = icon)
        MdsFlatButton(enabled = false, text = "Options", onClick = {}, leadingIcon = icon, trailingIcon = icon)
    }
}

/**
 * Color.Unspecified turns tinting off, so the vector draws in its own colors instead of the
 * button's content color.
 */
@Preview
@Composable
private fun MdsFlatButtonWithIconWithTintColorUnspecifiedPreview() {
    val icon: (@Composable () -> Unit)? = @Composable {
        Icon(
                imageVector = Icons.Filled.Favorite,
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier
                        .padding(end = MdsDimension.buttonIconHorizontalPadding)
                        .padding(start = MdsDimension.buttonIconHorizontalPadding)
        )
    }
    Column {
        MdsFlatButton(text = "Approve", onClick = {}, leadingIcon = icon)
        MdsFlatButton(text = "Approve", onClick = {}, trailingIcon = icon)
        MdsFlatButton(text = "Approve", onClick = {}, leadingIcon = icon, trailingIcon = icon)
        MdsFlatButton(enabled = false, text = "Approve", onClick = {}, leadingIcon = icon, trailingIcon = icon)
    }
}

@Preview
@Composable
private fun MdsFlatButtonWithTextOverflowPreview() {
    val icon: (@Composable () -> Unit)? = @Composable {
        Icon(
                imageVector = Icons.Filled.Call,
                contentDescription = null,
                modifier = Modifier
                        .padding(end = MdsDimension.buttonIconHorizontalPadding)
                        .padding(start = MdsDimension.buttonIconHorizontalPadding)
        )
    }
    // "Approve" has 7 characters, so the short text is 28 characters and the long text is 56. This
    // checks how overlong labels behave next to leading, trailing and paired icons.
    val textShort = "Approve".repeat(4)
    val textLong = "Approve".repeat(8)
    Column {
        MdsFlatButton(text = textShort, onClick = {}, leadingIcon = icon)
        MdsFlatButton(text = textLong, onClick = {}, leadingIcon = icon)
        MdsFlatButton(text = textShort, onClick = {}, trailingIcon = icon)
        MdsFlatButton(text = textLong, onClick = {}, trailingIcon = icon)
        MdsFlatButton(text = textShort, onClick = {}, leadingIcon = icon, trailingIcon = icon)
        MdsFlatButton(text = textLong, onClick = {}, leadingIcon = icon, trailingIcon = icon)
    }
}

/**
 * Plain Material buttons with default colors, padding and elevation, kept for comparison with the
 * flat style.
 */
@Preview
@Composable
fun ComposeButtonPreview() {
    Column {
        androidx.compose.material.Button(
                onClick = {}
        ) {
            Text("Do it", color = Color.Red)
        }
        androidx.compose.material.Button(
                enabled = false,
                onClick = {}
        ) {
            Text("Don't do it", color = Color.Red)
        }
        androidx.compose.material.Button(onClick = {}) {
            Icon(
                    imageVector = Icons.Filled.Favorite,
                    contentDescription = null,
                    modifier = Modifier.size(ButtonDefaults.IconSize)
            )
            // ButtonDefaults.IconSize and IconSpacing are Material's standard icon size and
            // icon-to-text gap. Without the Spacer, the icon and the text would touch.
            Spacer(Modifier.size(ButtonDefaults.IconSpacing))
            Text("Visa_Checkout")
        }
    }
}
