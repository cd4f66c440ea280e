package com.pelvinex.sce.mobiledesignsystem.components.mdsbadge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.mobiledesignsystem.R
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * Warning badge component
 *
 * @param modifier Modifier to be applied to the layout.
 * @param leadingIcon Optional icon displayed at the start of the badge.
 * @param trailingIcon Optional icon displayed at the end of the badge.
 * @param text Text string to display within the badge.
 * @param color Background and text color of the badge.
 */
@Composable
fun MdsWarningBadge(
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    text: String,
    color: Color
) {
    // The caller's modifier goes on this Box, not on the Row, so the Row keeps its own tint, shape
    // and padding and sits at the top start.
    Box(contentAlignment = Alignment.TopStart, modifier = modifier) {

        // Background comes before padding, so the 6% alpha tint also covers the padding area. The
        // text keeps the full-opacity color, so one color gives both tint and text.
        Row(
            modifier = Modifier
                .background(color.copy(alpha = .06f), shape = RoundedCornerShape(MdsDimension.xSmall))
                .padding(MdsDimension.xSmall)
                .wrapContentSize(Alignment.CenterStart),
            horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Leading icon composable slot
            leadingIcon?.invoke()

            // Text string
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .wrapContentSize(Alignment.CenterStart),
                color = color,
                style = mdsTypography.body2)

            // Trailing icon composable slot
            trailingIcon?.invoke()
        }
    }
}

@Preview
@Composable
fun PreviewMdsWarningBadge() {
    // Both icon slots and a long text are filled, so the preview shows the whole Row with spacing
    // on each side.
    MdsWarningBadge(
        leadingIcon = { Icon(painterResource(R.drawable.ic_mc_entertainm), contentDescription = "")},
        trailingIcon = { Icon(painterResource(R.drawable.ic_mc_entertainm), contentDescription = "")},
        text = "Warning askdaslklasd qwkdnaskdnks",
        color = MdsColor.error
    ) }
