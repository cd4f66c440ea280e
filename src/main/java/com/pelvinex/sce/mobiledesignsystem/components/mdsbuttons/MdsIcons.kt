package com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons

import androidx.annotation.DrawableRes
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.pelvinex.sce.mobiledesignsystem.R

/**
 * Named icons for button slots, each backed by a drawable.
 */
enum class MdsIcons(@DrawableRes val resourceId: Int) {
    EURO(R.drawable.ic_actionable_euro),
    NOTIFICATION(R.drawable.ic_actionable_notification)
}

/**
 * DEFAULT tints the icon with the surrounding content colour (the button's text colour);
 * UNSPECIFIED leaves the drawable's own colours.
 */
enum class MdsIconTint { DEFAULT, UNSPECIFIED }

@Composable
fun MdsIcon(icon: MdsIcons, contentDescription: String, tint: MdsIconTint = MdsIconTint.DEFAULT) {
    Icon(
        painter = painterResource(id = icon.resourceId),
        contentDescription = contentDescription,
        tint = when (tint) {
            MdsIconTint.DEFAULT -> LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
            MdsIconTint.UNSPECIFIED -> Color.Unspecified
        }
    )
}

/** Back arrow, tinted by the content colour. */
@Composable
fun MdsBackArrowIcon() {
    Icon(painter = painterResource(id = R.drawable.ic_back), contentDescription = null)
}

/** Check mark in its own colours (no tint). */
@Composable
fun MdsCheckIcon() {
    Icon(painter = painterResource(id = R.drawable.ic_approve), contentDescription = null, tint = Color.Unspecified)
}
