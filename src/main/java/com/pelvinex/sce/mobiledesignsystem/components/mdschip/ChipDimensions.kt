/*
 * Holds fixed dp sizes for chip layout in one place, including two negative values, for spacing,
 * badges, offsets and the selected border.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdschip

import androidx.compose.ui.unit.dp

object ChipDimensions {
    val badgeXXSmall = 1.dp
    val badgeXSmall = 2.dp
    val contentSpacing = 10.dp
    val yOffset = (-9).dp
    val boxPadding = 12.dp
    val badgePaddingHorizontal = 8.dp
    val selectedBorderStroke = (-1).dp
    val badgeHeight = 20.dp
}
