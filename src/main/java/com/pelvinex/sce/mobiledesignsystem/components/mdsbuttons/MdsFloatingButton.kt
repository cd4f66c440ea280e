/*
 * Draws a themed, raised action button by wrapping the Material Button and deriving its fill,
 * border and opacity from the enabled flag and live press and focus state. One remembered
 * MutableInteractionSource is handed to Button, so the pressed and focused flags read here follow
 * the button's own touches and focus changes, and each change recomposes the colors. Text and
 * optional icons are laid out by MdsButtonContent. The private previews show enabled and disabled
 * pairs for content descriptions, each icon placement and long labels.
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
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelvinex.sce.mobiledesignsystem.R
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector
import com.pelvinex.sce.mobiledesignsystem.theme.defaultButtonShape
import com.pelvinex.sce.mobiledesignsystem.utils.darker

/**
 * The [MdsFloatingButton] composable shows a floating button with the provided [text], used to
 * trigger an immediate action.
 *
 * Floating button can be used with or without icons as shown in the examples below.
 *
 * ### Usage example:
 *
 * ##### With default styling:
 *
 * ```
 *         MdsFloatingButton(
 *             text = "Approve",
 *             onClick = {}
 *         )
 * ```
 *
 * ##### With leading icon:
 *
 * ```
 *         MdsFloatingButton(
 *             text = "Approve",
 *             onClick = {},
 *             leadingIcon = {
 *                 Icon(
 *                     painter = painterResource(R.drawable.ic_actionable_note_add),
 *                     contentDescription = ""
 *                 )
 *             }
 *         )
 * ```
 *
 * @param text Text to show in the button
 * @param onClick Called when the button is clicked
 * @param modifier [Modifier] to apply to this layout node
 * @param enabled Whether the button is enabled
 * @param contentDescription Semantic description of the button content
 * @param leadingIcon Optional icon at the start of the button
 * @param trailingIcon Optional icon at the end of the button
 *
 */
@Composable
fun MdsFloatingButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String? = "",
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
) {
    // Remembered so the same source survives recomposition; a fresh source on every pass would
    // drop the press and focus state that the flags below read.
    val interactionSource = remember { MutableInteractionSource() }
    // Delegated State reads: when Button reports a press or release through the shared source,
    // this composable recomposes and the background is worked out again.
    val pressed by interactionSource.collectIsPressedAsState()
    // Focus is read separately from press; it only selects the border below and never changes the
    // fill.
    val focused by interactionSource.collectIsFocusedAsState()
    // The result feeds both the button's background and the unfocused border, so the normal border
    // always matches the fill.
    val backgroundColor =
        if (pressed) {
            // Only while a press is in progress is the theme primary passed through darker with
            // 0.1f; the undarkened color returns on release.
            ThemeSelector.currentAppTheme.primaryColor.darker(0.1f)
        } else {
            ThemeSelector.currentAppTheme.primaryColor
        }
    // Padding is applied outside the fixed height, so the clickable surface keeps buttonHeight and
    // the vertical padding is added around it. Alpha drops to 0.5 when disabled, fading the fill,
    // border and content together.
    val adjustedModifier: Modifier = modifier
        .padding(vertical = MdsDimension.buttonVerticalPadding)
        .height(height = MdsDimension.buttonHeight)
        .alpha(alpha = if (enabled) 1f else 0.5f)

    // Default and pressed elevation are equal at 10.dp, so the button does not rise or sink on
    // press; the other elevation states keep the ButtonDefaults values.
    val buttonElevation = ButtonDefaults.elevation(
        defaultElevation = 10.dp,
        pressedElevation = 10.dp
    )

    val buttonShape = defaultButtonShape

    // Focus outranks press: a focused button gets the charcoal stroke at the focused width even
    // while pressed. Otherwise the stroke takes the fill color, so it blends into the background.
    val buttonBorderColor =
        if (focused) BorderStroke(
            MdsDimension.buttonFocusedBorderWidth,
            MdsColor.charcoal
        )
        else BorderStroke(MdsDimension.buttonBorderWidth, backgroundColor)

    // The raw primary is used for the disabled background, so a disabled button has the same fill
    // as an idle enabled one and the 0.5 alpha above is what makes it look disabled.
    val color: Color = ThemeSelector.currentAppTheme.primaryColor
    // Content is white whether enabled or not; any Icon drawn without a tint picks up this content
    // color.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        disabledBackgroundColor = color,
        contentColor = Color.White,
        disabledContentColor = Color.White
    )
    // Zero content padding leaves all inner spacing to MdsButtonContent.
    val paddingValues = PaddingValues(0.dp)

    // Button gets the same interactionSource created above, which is what makes the pressed and
    // focused flags respond; with enabled false it ignores clicks.
    Button(
        onClick = onClick,
        modifier = adjustedModifier,
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = buttonElevation,
        shape = buttonShape,
        border = buttonBorderColor,
        colors = buttonColors,
        contentPadding = paddingValues
    ) {
        // The nullable contentDescription and both optional icon slots are passed on unchanged.
        MdsButtonContent(
            text = text,
            contentDescription = contentDescription,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon
        )
    }
}

/**
 * Each preview stacks its variants in a Column so enabled and disabled states can be compared side
 * by side.
 */
@Preview
@Composable
private fun MdsFloatingButtonPreview() {
    Column {
        // Enabled with default arguments: no icons and an empty contentDescription.
        MdsFloatingButton("Add", {})
        // The same button disabled, showing the primary fill at half opacity.
        MdsFloatingButton("Add", {}, enabled = false)
    }
}

@Preview
@Composable
private fun MdsFloatingButtonWithContentDescriptionPreview() {
    Column {
        // A contentDescription that differs from the visible label, in enabled and disabled form.
        MdsFloatingButton("Add", {}, contentDescription = "Add address")
        MdsFloatingButton("Add", {}, contentDescription = "Add address", enabled = false)
    }
}

/**
 * Icons are drawn without a tint argument, so they take the white content color set by the button.
 */
@Preview
@Composable
private fun MdsFloatingButtonWithIconWithDefaultTintPreview() {
    Column {
        // Covers leading only, trailing only, both icons, and both icons disabled, in that order.
        MdsFloatingButton(
            "Add", {},
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_add_document),
                    contentDescription = ""
                )
            }
        )
        MdsFloatingButton(
            "Add", {},
            trailingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_add_document),
                    contentDescription = ""
                )
            }
        )
        MdsFloatingButton(
            "Add", {},
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_add_document),
                    contentDescription = ""
                )
            },
            trailingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_add_document),
                    contentDescription = ""
                )
            }
        )
        MdsFloatingButton(
            "Add", {},
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_add_document),
                    contentDescription = ""
                )
            },
            trailingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_add_document),
                    contentDescription = ""
                )
            },
            enabled = false
        )
    }
}

/**
 * Same four layouts with a different drawable; no tint is passed here either, so the icons are
 * drawn the same way as in the preview above.
 */
@Preview
@Composable
private fun MdsFloatingButtonWithIconWithTintColorUnspecifiedPreview() {
    Column {
        MdsFloatingButton(
            "Approve", {},
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_verified),
                    contentDescription = ""
                )
            }
        )
        MdsFloatingButton(
            "Approve", {},
            trailingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_verified),
                    contentDescription = ""
                )
            }
        )

        MdsFloatingButton(
            "Approve", {},
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_verified),
                    contentDescription = ""
                )
            },
            trailingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_verified),
                    contentDescription = ""
                )
            }
        )
        MdsFloatingButton(
            "Approve", {},
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_verified),
                    contentDescription = ""
                )
            },
            trailingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_verified),
                    contentDescription = ""
                )
            },
            enabled = false
        )
    }
}

/**
 * Checks how long labels fit beside icons at the fixed button height.
 */
@Preview
@Composable
private fun MdsFloatingButtonWithTextOverflowPreview() {
    Column {
        // "Cancel" repeated five times gives a 30-character label.
        val text = "Cancel".repeat(5)
        // Seven repeats give 42 characters, long enough to overflow the width the shorter label
        // fits in.
        val longText = "Cancel".repeat(7)

        // Each icon placement is shown first with the 30-character label and then with the
        // 42-character one, so truncation or wrapping can be compared.
        MdsFloatingButton(
            text, {},
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_cancel_large),
                    contentDescription = ""
                )
            }
        )

        MdsFloatingButton(
            longText, {},
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_cancel_large),
                    contentDescription = ""
                )
            }
        )

        MdsFloatingButton(
            text, {},
            trailingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_cancel_large),
                    contentDescription = ""
                )
            }
        )
        MdsFloatingButton(
            longText, {},
            trailingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_cancel_large),
                    contentDescription = ""
                )
            }
        )

        // With both icons, the label has the least room of any variant here.
        MdsFloatingButton(
            text, {},
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_cancel_large),
                    contentDescription = ""
                )
            },
            trailingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_cancel_large),
                    contentDescription = ""
                )
            }
        )
        MdsFloatingButton(
            longText, {},
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_cancel_large),
                    contentDescription = ""
                )
            },
            trailingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_actionable_cancel_large),
                    contentDescription = ""
                )
            }
        )
    }
}
