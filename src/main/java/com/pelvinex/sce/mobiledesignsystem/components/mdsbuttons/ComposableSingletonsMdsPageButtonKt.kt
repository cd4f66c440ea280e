/*
 * Keeps three icon-drawing composable lambdas in one object, so each lambda is created once and
 * the same instance is handed to every caller. All draw the approve drawable with a null content
 * description, which marks them as decorative for accessibility services.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.pelvinex.sce.mobiledesignsystem.R

object `ComposableSingletons$MdsPageButtonKt` {
    /**
     * No tint is passed, so Icon applies its default tint and the drawable is recolored to the
     * surrounding content color.
     */
    internal var lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_approve),
            contentDescription = null,
        )
    }

    /**
     * Color.Unspecified turns tinting off, so the drawable is shown in its own colors.
     */
    internal var lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_approve),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }

    internal var lambda_3: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_approve),
            contentDescription = null,
        )
    }
}
