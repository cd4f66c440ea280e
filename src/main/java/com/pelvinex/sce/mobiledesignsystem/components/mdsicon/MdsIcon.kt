package com.pelvinex.sce.mobiledesignsystem.components.mdsicon

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.mobiledesignsystem.R

/**
 * MdsIcon(s) are icons that are used in Visa-specific ways. They can be used as: list icons, icons
 * in descriptions, or title icons. The icons can be used for emphasized meaning, or just pure
 * decoration. They may or may not have background circles.
 */
@Composable
fun MdsIcon(
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    painter: Painter,
    style: MdsIconStyle,
    contentDescription: String? = null
) {
    // Children draw in declaration order, so the circle stays behind the icon. The Box sizes to
    // its largest child: for LIST, a 32dp box holds the 16dp icon centered, 8dp from each edge.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (style.hasCircle) {
            Canvas(modifier = Modifier.size(style.dimensions.first.dp)) {
                // The default radius fills the square canvas, and 0.06 alpha leaves only a faint
                // wash of the tint colour.
                drawCircle(color = color.copy(alpha = 0.06f))
            }
        }
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.size(style.dimensions.second.dp).align(Alignment.Center),
            tint = color
        )
    }
}

/**
 * Preview for MdsIconStyle.ADDITIONAL_INFO MdsIcon
 */
@Preview("MdsIcon")
@Composable
fun PreviewMdsIcon() {
    val painter = painterResource(R.drawable.ic_mc_airline)
    MdsIcon(
        color = Color(0xFF4275CC),
        painter = painter,
        style = MdsIconStyle.ADDITIONAL_INFO,
        contentDescription = "Preview MdsIcon"
    )
}
