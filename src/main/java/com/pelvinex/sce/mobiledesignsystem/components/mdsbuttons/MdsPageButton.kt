/*
 * Defines a pill-shaped Compose button whose fill, border and opacity follow its interaction state
 * and enabled flag, plus previews that render it in several setups. MdsPageButton remembers one
 * MutableInteractionSource and passes it to the Material Button. The pressed and focused states it
 * reads therefore come from that same button, and each change recomposes it with new colors and a
 * new border. The label and icons go to MdsButtonContent inside the button's slot. The private
 * preview functions only try out width, enabled, description, icons, icon tint and long labels.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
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
import com.pelvinex.sce.mobiledesignsystem.utils.darker

/**
 * Pill-shaped button filled with the current theme's primary color.
 *
 * @param text                      Button label
 * @param onClick                   Action triggered when button is pressed
 * @param enabled                   Whether the button is enabled or disabled
 * @param contentDescription        Text used by accessibility services to describe what this button does
 * @param leadingIcon               Icon composable to display at the start of the button, typically at the left of the button.
 * @param trailingIcon              Icon composable to display at the end of the button, typically at the right of the button.
 */
@Composable
fun MdsPageButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String = "",
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // Remembered so the same source survives recomposition; a new instance each time would lose
    // the pressed and focused state the button reports into it.
    val interactionSource = remember { MutableInteractionSource() }
    // Delegated state: reading it here makes the function recompose whenever the button's press
    // starts or ends.
    val isPressed: Boolean by interactionSource.collectIsPressedAsState()
    val isFocused: Boolean by interactionSource.collectIsFocusedAsState()
    // Only the press changes the fill; focus is shown by the border instead, so a focused and
    // pressed button gets both.
    val backgroundColor = when {
        isPressed -> ThemeSelector.currentAppTheme.primaryColor.darker(0.1f)
        else -> ThemeSelector.currentAppTheme.primaryColor
    }
    // One dimension drives both the height modifier and the corner radius, which keeps the shape a
    // pill if the token changes.
    val height = MdsDimension.touchRegular
    // A radius of half the height turns each end into a semicircle.
    val shape = RoundedCornerShape(height / 2)
    // When not focused, the border takes the current fill color, pressed shade included, so it
    // blends into the fill instead of showing an outline.
    val border = when {
        isFocused -> BorderStroke(width = MdsDimension.buttonFocusedBorderWidth, color = MdsColor.charcoal)
        else -> BorderStroke(width = MdsDimension.buttonBorderWidth, color = backgroundColor)
    }
    // White content is used in both states, so the label never switches color when enabled
    // changes.
    val contentColor = Color.White
    val disabledContentColor = Color.White
    // The disabled fill is the plain primary color, the same as an unpressed enabled button, so
    // only the alpha below separates the two looks.
    val disabledBackgroundColor = ThemeSelector.currentAppTheme.primaryColor
    // The Button adds no inner padding; horizontal spacing comes from the padding passed to
    // MdsButtonContent.
    val contentPadding = PaddingValues(0.dp)

    // The alpha is applied after the caller's modifier and covers border, fill and content, so a
    // disabled button is drawn at half opacity.
    Button(
        onClick = onClick,
        modifier = modifier
            .height(height)
            .alpha(if (enabled) 1.0f else 0.5f),
        enabled = enabled,
        interactionSource = interactionSource,
        shape = shape,
        border = border,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            disabledContentColor = disabledContentColor,
            disabledBackgroundColor = disabledBackgroundColor
        ),
        contentPadding = contentPadding
    ) {
        // A fresh Modifier is used here; the caller's modifier applies only to the outer Button.
        MdsButtonContent(
            text = text,
            contentDescription = contentDescription,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            modifier = Modifier.padding(horizontal = MdsDimension.large)
        )
    }
}

/**
 * Shows the enabled and disabled states, first at content width and then stretched with
 * fillMaxWidth.
 */
@Preview
@Composable
private fun MdsPageButtonPreview() {
    // Start alignment lets the first two buttons wrap their content instead of spanning the
    // column.
    Column(
        modifier = Modifier.padding(MdsDimension.small),
        verticalArrangement = spacedBy(MdsDimension.small),
        horizontalAlignment = Alignment.Start
    ) {
        MdsPageButton(text = "Approve (3)",
            onClick = {})
        MdsPageButton(text = "Approve (3)",
            onClick = {},
            enabled = false)
        MdsPageButton(text = "Approve (3)",
            onClick = {},
            modifier = Modifier.fillMaxWidth())
        MdsPageButton(text = "Approve (3)",
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false)
    }
}

/**
 * Pairs a short visible label with a longer contentDescription, enabled and disabled.
 */
@Preview
@Composable
private fun MdsPageButtonWithContentDescriptionPreview() {
    Column(
        modifier = Modifier.padding(MdsDimension.small),
        verticalArrangement = spacedBy(MdsDimension.small),
        horizontalAlignment = Alignment.Start
    ) {
        MdsPageButton(text = "Approve",
            onClick = {},
            contentDescription = "Approve transaction")
        MdsPageButton(text = "Approve",
            onClick = {},
            enabled = false,
            contentDescription = "Approve transaction")
    }
}

/**
 * One icon lambda is reused for both slots; each slot invokes it on its own, so a separate icon is
 * emitted per slot.
 */
@Preview
@Composable
private fun MdsPageButtonWithIconWithDefaultTintPreview() {
    // Uses MdsIconTint.DEFAULT, the only difference from the UNSPECIFIED preview below, so the two
    // can be compared side by side.
    val icon = @Composable {
        MdsIcon(
            icon = MdsIcons.EURO,
            contentDescription = "Transfer money to this recipient",
            tint = MdsIconTint.DEFAULT
        )
    }
    Column(
        modifier = Modifier.padding(MdsDimension.small),
        verticalArrangement = spacedBy(MdsDimension.small),
        horizontalAlignment = Alignment.Start
    ) {
        MdsPageButton(text = "Approve",
            onClick = {},
            leadingIcon = icon)
        MdsPageButton(text = "Approve",
            onClick = {},
            trailingIcon = icon)
        MdsPageButton(text = "Approve",
            onClick = {},
            leadingIcon = icon,
            trailingIcon = icon)
        MdsPageButton(text = "Approve",
            onClick = {},
            enabled = false,
            leadingIcon = icon,
            trailingIcon = icon)
    }
}

/**
 * Same four layouts as the DEFAULT-tint preview, with MdsIconTint.UNSPECIFIED passed instead.
 */
@Preview
@Composable
private fun MdsPageButtonWithIconWithTintColorUnspecifiedPreview() {
    val icon = @Composable {
        MdsIcon(icon = MdsIcons.EURO,
            contentDescription = "Transfer money to this recipient",
            tint = MdsIconTint.UNSPECIFIED)
    }
    Column(
        modifier = Modifier.padding(MdsDimension.small),
        verticalArrangement = spacedBy(MdsDimension.small),
        horizontalAlignment = Alignment.Start
    ) {
        MdsPageButton(text = "Approve",
            onClick = {},
            leadingIcon = icon)
        MdsPageButton(text = "Approve",
            onClick = {},
            trailingIcon = icon)
        MdsPageButton(text = "Approve",
            onClick = {},
            leadingIcon = icon,
            trailingIcon = icon)
        MdsPageButton(text = "Approve",
            onClick = {},
            enabled = false,
            leadingIcon = icon,
            trailingIcon = icon)
    }
}

/**
 * Checks how overlong labels behave next to a leading icon, a trailing icon, and both.
 */
@Preview
@Composable
private fun MdsPageButtonWithTextOverflowPreview() {
    val icon = @Composable {
        // No tint is passed, so MdsIcon's own default applies.
        MdsIcon(icon = MdsIcons.NOTIFICATION,
            contentDescription = "Transfer money to this recipient")
    }

    // Repeating the seven-letter word gives a 28-character label here and a 56-character one
    // below, two lengths to show overflow at.
    val text1 = "Approve".repeat(4)
    val text2 = "Approve".repeat(8)
    Column(
        modifier = Modifier.padding(MdsDimension.small),
        verticalArrangement = spacedBy(MdsDimension.small),
        horizontalAlignment = Alignment.Start
    ) {
        // Each icon layout is shown once with the shorter text and once with the longer one.
        MdsPageButton(text = text1,
            onClick = {},
            leadingIcon = icon)
        MdsPageButton(text = text2,
            onClick = {},
            leadingIcon = icon)
        MdsPageButton(text = text1,
            onClick = {},
            trailingIcon = icon)
        MdsPageButton(text = text2,
            onClick = {},
            trailingIcon = icon)
        MdsPageButton(text = text1,
            onClick = {},
            leadingIcon = icon,
            trailingIcon = icon)
        MdsPageButton(text = text2,
            onClick = {},
            leadingIcon = icon,
            trailingIcon = icon)
    }
}
