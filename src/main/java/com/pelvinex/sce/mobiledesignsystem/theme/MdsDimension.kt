package com.pelvinex.sce.mobiledesignsystem.theme

import androidx.compose.ui.unit.dp

/**
 * Global dimension tokens
 */
object MdsDimension {
    val XSmall = 4.dp
    val Small = 8.dp
    val Regular = 16.dp
    val Large = 20.dp
    val XLarge = 24.dp
    val Giant = 32.dp

    val TouchPadding = 6.dp
    val TouchRegular = 48.dp
    val TouchLarge = 56.dp

    val PaddingSmall = 4.dp

    val ControlXSmall = 32.dp
    val ControlSmall = 36.dp
    val ControlRegular = 44.dp

    val RadiusRegular = 4.dp
    val RadiusLarge = 6.dp
    val RadiusXLarge = 8.dp

    val ButtonBorderWidth = 1.dp
    val ButtonFocusedBorderWidth = 2.dp
    val ButtonHeight = 42.dp
    val ButtonVerticalPadding = 3.dp
    /**
     * Half the height gives fully rounded ends: 42dp / 2 = 21dp. Changing ButtonHeight changes
     * this radius too.
     */
    val ButtonRadius = ButtonHeight / 2

    val AttachmentThumbnailSize = 80.dp
}
