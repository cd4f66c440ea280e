/*
 * Renders a centered title block for an approval detail screen: a tinted icon from a drawable
 * resource above two stacked text labels. The outer column spaces the icon from the label group by
 * the regular dimension, while the inner column keeps the two labels closer together with the
 * small dimension. A preview renders it with a credit-limit drawable and placeholder text.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.extension.creditLimitBadge
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIcon
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIconStyle
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun ApprovalDetailsTitle(
    @DrawableRes imageResId: Int,
    description: String,
    name: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MdsDimension.regular),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The end-only padding shifts the icon slightly left of the column's center line, because
        // no matching start padding is applied.
        MdsIcon(
            modifier = Modifier.padding(end = MdsDimension.small),
            color = MdsColor.creditLimitBadge,
            painter = painterResource(id = imageResId),
            style = MdsIconStyle.TITLE
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(MdsDimension.small),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The description gets the larger heading style and sits above the name, which uses
            // body text.
            MdsLabel(
                text = description,
                style = mdsTypography.h2,
            )
            MdsLabel(
                text = name,
                style = mdsTypography.body2
            )
        }
    }
}

@Preview
@Composable
fun ImageWithLabelsPreview() {
    ApprovalDetailsTitle(
        imageResId = R.drawable.ic_credit_limit,
        description = "Label 1",
        name = "Label 2"
    )
}
