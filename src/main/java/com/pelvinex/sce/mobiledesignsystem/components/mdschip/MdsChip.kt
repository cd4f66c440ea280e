/*
 * Draws a clickable chip as a Material Button with optional icons and label, and can overlay a
 * count badge at the top-right corner. The Button and this composable share one
 * MutableInteractionSource, so the press and focus states collected here come from the Button's
 * own interactions. Those two states, together with selected and enabled, choose the five colors
 * and the border stroke. The badge is a sibling of the Button inside one Box, drawn after it and
 * aligned to the Box's top end. The preview functions render sample chips in the states the main
 * composable supports.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdschip

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.mobiledesignsystem.R
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector
import com.pelvinex.sce.mobiledesignsystem.theme.defaultButtonShape
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * Composable for a chip button with text, optional leading and trailing icons and an optional count badge.
 *
 * @param leadingIcon An optional drawable resource ID for the leading icon (default: null).
 * @param trailingIcon An optional drawable resource ID for the trailing icon (default: null).
 * @param onClick The callback to be invoked when the chip button is clicked.
 * @param text The text displayed inside the chip button.
 * @param count Integer representing the count in badge.
 * @param selected Boolean indicating whether the chip button is in a selected state (default: false).
 * @param enabled Boolean indicating whether the chip button is enabled (default: true).
 * @param contentDescription A String representing content description (default: "").
 */
@Composable
fun MdsChipWithBadge(
    @DrawableRes leadingIcon: Int? = null,
    @DrawableRes trailingIcon: Int? = null,
    onClick: () -> Unit,
    text: String,
    count: Int = 0,
    selected: Boolean = false,
    enabled: Boolean = true,
    contentDescription: String = ""
) {
    // Remembered so the same source survives recomposition; handing it to the Button is what makes
    // isPressed and isFocused reflect real touches and focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()

    val primaryColor = ThemeSelector.currentAppTheme.primaryColor

    // Destructures a List<Color> by position, so each branch must list exactly five colors in the
    // order background, badge, badge outline, text, icon. Branches are checked top-down: disabled
    // beats selected and focused, and those beat pressed. For example, enabled=true,
    // selected=false while pressed gives background MdsColor.active with primaryColor text and
    // icons.
    val (backgroundColor, badgeColor, badgeOutlineColor, textColor, iconColor) = when {
        // In the disabled case the icon keeps primaryColor while the text turns charcoal; the
        // faded look comes from the alpha applied to the Button below.
        !enabled -> listOf(
            MdsColor.white,
            MdsColor.Chip.disabledGray,
            Color.Transparent,
            MdsColor.charcoal,
            primaryColor
        )

        // Focus gets the same fill as selection; the white badge outline then shows as a ring that
        // separates the badge from the primary-colored background.
        selected || isFocused -> listOf(
            primaryColor,
            MdsColor.Chip.gray,
            MdsColor.white,
            MdsColor.white,
            MdsColor.white
        )

        else -> listOf(
            if (isPressed) MdsColor.active else MdsColor.white,
            MdsColor.Chip.gray,
            Color.Transparent,
            primaryColor,
            primaryColor
        )
    }

    val borderSize = if (isFocused && enabled) MdsDimension.buttonFocusedBorderWidth else MdsDimension.buttonBorderWidth
    val borderColor = if (isFocused) MdsColor.charcoal else MdsColor.gray

    // Order decides the stroke: any focused chip, enabled or not, gets a DarkGray stroke of width
    // badgeXXSmall; a selected, enabled chip gets a transparent stroke; everything else falls back
    // to borderSize and borderColor, which then resolve to buttonBorderWidth and MdsColor.gray.
    val borderStroke = when {
        isFocused -> BorderStroke(ChipDimensions.badgeXXSmall, Color.DarkGray)
        selected && !isFocused && enabled -> BorderStroke(
            ChipDimensions.selectedBorderStroke,
            Color.Transparent
        )

        else -> BorderStroke(borderSize, borderColor)
    }

    val topPadding = if (count > 0) ChipDimensions.boxPadding else 0.dp // Add top padding if there is a badge
    Box(
        modifier = Modifier.padding(top = topPadding)
    ) {
        // The Button's own enabled parameter is left at its default, so it keeps the colors chosen
        // above; a disabled chip still receives taps but drops them here instead of calling
        // onClick.
        Button(
            onClick = { if (enabled) onClick() },
            modifier = Modifier
                .semantics {
                    // This is the only text accessibility services get for the chip, because the
                    // label and badge clear their own semantics below.
                    this.contentDescription = contentDescription
                    // Needed because the Button itself stays enabled, so without this the node
                    // would not be reported as disabled.
                    if (!enabled) {
                        this.disabled()
                    }
                }
                .alpha(if (enabled) 1f else 0.5f)
                .height(MdsDimension.controlSmall),
            interactionSource = interactionSource,
            elevation = ButtonDefaults.elevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                focusedElevation = 0.dp
            ),
            shape = defaultButtonShape,
            border = borderStroke,
            colors =
            ButtonDefaults.buttonColors(
                backgroundColor = backgroundColor,
                contentColor = textColor
            )
        ) {
            // contentSpacing separates the leading icon, label and trailing icon; missing icons
            // leave no gap.
            Row(
                horizontalArrangement = Arrangement.spacedBy(ChipDimensions.contentSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both icons are fixed at 16dp, tinted with iconColor, and decorative (null
                // description).
                if (leadingIcon != null) {
                    Icon(
                        painter = painterResource(id = leadingIcon),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = iconColor
                    )
                }
                // clearAndSetSemantics removes the label from the accessibility tree so it is not
                // read in addition to contentDescription; Ellipsis only takes effect when the chip
                // is width-constrained.
                Text(
                    text = text,
                    modifier = Modifier.clearAndSetSemantics { },
                    style = mdsTypography.body2,
                    overflow = TextOverflow.Ellipsis
                )
                if (trailingIcon != null) {
                    Icon(
                        painter = painterResource(id = trailingIcon),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = iconColor
                    )
                }

            }
        }

        // Only a positive count shows a badge; zero or a negative count hides it, matching the
        // topPadding condition above.
        if (count > 0) {
            // The outer box is the outline: IntrinsicSize.Min sizes it to the count text plus
            // padding, height is fixed, and because background comes before padding the outline
            // color fills the whole box while the inner box leaves a badgeXSmall ring of it
            // visible.
            Box(
                modifier = Modifier
                    .width(IntrinsicSize.Min)
                    .height(ChipDimensions.badgeHeight)
                    .offset(y = ChipDimensions.yOffset)
                    .align(Alignment.TopEnd)
                    .clip(defaultButtonShape)
                    .background(badgeOutlineColor)
                    .padding(ChipDimensions.badgeXSmall) // Apply padding to create the outline effect
            ) {
                // Fills whatever space the outline padding leaves and centers the count inside it.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(defaultButtonShape)
                        .background(badgeColor)
                        .alpha(if (enabled) 1f else 0.5f),
                    contentAlignment = Alignment.Center
                ) {
                    // The count is printed in full with no upper cap, so 15 shows "15" and longer
                    // numbers widen the badge; like the label, it is hidden from accessibility
                    // services.
                    Text(
                        text = count.toString(),
                        modifier = Modifier
                            .padding(horizontal = ChipDimensions.badgePaddingHorizontal)
                            .padding(
                                bottom = 2.dp
                            )
                            .align(Alignment.Center)
                            .clearAndSetSemantics { },
                        color = MdsColor.white,
                        style = mdsTypography.caption
                    )
                }
            }
        }
    }

}


/**
 * Previews the default unselected, enabled chip with a long label and a badge of 15.
 */
@Preview
@Composable
fun PreviewMaterialChipWithBadge() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        MdsChipWithBadge(
            onClick = { },
            text = "Spend requestsadasd",
            count = 15
        )
    }
}

@Preview
@Composable
fun PreviewMaterialChipWithBadgeAndImage() {
    // One drawable serves as both leading and trailing icon in every example.
    val chipIcon = R.drawable.ic_mc_auto
    // White background and 10dp spacing keep the stacked examples apart so each badge outline and
    // border can be compared.
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Example 1: Leading and trailing icons, with count
        MaterialTheme {
            MdsChipWithBadge(
                onClick = { },
                text = "Enabled & Selected",
                count = 15,
                selected = true,
                enabled = true,
                leadingIcon = chipIcon,
                trailingIcon = chipIcon,
                contentDescription = "Enabled"
            )
        }

        // Example 2: Selected, leading icon only, with count
        MaterialTheme {
            MdsChipWithBadge(
                onClick = { },
                text = "Selected",
                count = 15,
                selected = true,
                leadingIcon = chipIcon,
                contentDescription = "Selected"
            )
        }

        // Example 3: Leading icon only, with count
        MaterialTheme {
            MdsChipWithBadge(
                onClick = { },
                text = "Normal",
                count = 15,
                selected = false,
                leadingIcon = chipIcon,
                contentDescription = "Normal"
            )
        }
        // Example 4: Leading icon only, with count
        MaterialTheme {
            MdsChipWithBadge(
                onClick = { },
                text = "Normal & Enabled",
                count = 15,
                selected = false,
                leadingIcon = chipIcon,
                contentDescription = "Normal"
            )
        }

        // Example 5: Leading icon only, no count
        MaterialTheme {
            MdsChipWithBadge(
                onClick = { },
                text = "Normal",
                selected = false,
                leadingIcon = chipIcon,
                contentDescription = "Normal"
            )
        }
        // Example 6: Disabled, with icons and count
        MaterialTheme {
            // Shows the disabled branch: half alpha on the chip and badge, transparent badge
            // outline and a charcoal label.
            MdsChipWithBadge(
                onClick = { },
                text = "Disabled",
                count = 15,
                selected = false,
                enabled = false,
                leadingIcon = chipIcon,
                trailingIcon = chipIcon,
                contentDescription = "Disabled"
            )
        }
    }
}
