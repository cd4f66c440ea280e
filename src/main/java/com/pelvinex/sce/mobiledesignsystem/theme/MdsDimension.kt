package com.pelvinex.sce.mobiledesignsystem.theme

import androidx.compose.ui.unit.dp

/**
 * Global dimension tokens
 */
object MdsDimension {
    val xSmall = 4.dp
    val small = 8.dp
    val regular = 16.dp
    val large = 20.dp
    val xLarge = 24.dp
    val giant = 32.dp

    val touchPadding = 6.dp
    val touchRegular = 48.dp
    val TouchLarge = 56.dp

    val PaddingSmall = 4.dp

    val ControlXSmall = 32.dp
    val controlSmall = 36.dp
    val ControlRegular = 44.dp

    val radiusRegular = 4.dp
    val RadiusLarge = 6.dp
    val radiusXLarge = 8.dp

    val buttonBorderWidth = 1.dp
    val buttonFocusedBorderWidth = 2.dp
    val buttonHeight = 42.dp
    val buttonVerticalPadding = 3.dp
    val buttonIconHorizontalPadding = 8.dp
    /**
     * Half the height gives fully rounded ends: 42dp / 2 = 21dp. Changing buttonHeight changes
     * this radius too.
     */
    val ButtonRadius = buttonHeight / 2

    val attachmentThumbnailSize = 80.dp
}
