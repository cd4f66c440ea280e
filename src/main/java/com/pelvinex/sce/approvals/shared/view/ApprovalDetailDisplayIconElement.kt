/*
 * Draws one row that puts a drawable icon beside a text label, spaced by the design system's small
 * dimension and centered vertically; accessibility services treat the pair as one element.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun ApprovalDetailDisplayIconElement(
    iconText: String,
    @DrawableRes imageResource: Int
) {
    // Merging descendants makes screen readers announce icon and label as one node, so only the
    // label text is read.
    Row(
        modifier = Modifier.semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An unspecified tint keeps the drawable's own colors instead of recoloring it with the
        // content color.
        Icon(
            painter = painterResource(id = imageResource),
            tint = Color.Unspecified,
            contentDescription = null
        )
        MdsLabel(
            text = iconText,
            style = mdsTypography.body2
        )
    }
}
