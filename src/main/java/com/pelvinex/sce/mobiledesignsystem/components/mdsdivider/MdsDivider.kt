/*
 * Draws a horizontal rule at full width by wrapping Material's Divider, and shows it between
 * sample texts in a column. MdsDivider keeps the caller's modifier and adds the full width and the
 * given height after it. The preview shows a bare divider and one with vertical padding for
 * comparison.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsdivider

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension

@Composable
fun MdsDivider(
    modifier: Modifier = Modifier,
    color: Color = MdsColor.divider,
    height: Dp = 1.dp
) {
    // The caller's modifier comes first in the chain, so padding passed in sits outside the width
    // and height set after it.
    Divider(
        modifier = modifier
            .fillMaxWidth()
            .height(height),
        color = color
    )
}

@Composable
fun MdsDividerPreview() {
    Column(modifier = Modifier.padding(MdsDimension.regular)) {
        Text(text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit.")

        MdsDivider()

        Text(text = "Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia curae.")

        // Top and bottom padding put space between the line and the texts around it, unlike the
        // bare divider above.
        MdsDivider(modifier = Modifier.padding(top = MdsDimension.regular, bottom = MdsDimension.regular))

        Text(text = "Sed ut perspiciatis unde omnis iste natus error sit voluptatem accusantium doloremque laudantium.")
    }
}
