/*
 * Stores three shared composable icon lambdas in one object, so each instance exists once and is
 * reused. The first and third draw the chevron-down drawable, and the second draws the approve
 * drawable. Every icon has a null content description, which marks it as decorative to
 * accessibility services.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.pelvinex.sce.mobiledesignsystem.R

object `ComposableSingletons$MdsSecondaryButtonKt` {
    /**
     * The chevron gets the default Icon tint, so its color follows the surrounding content color.
     */
    internal var lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_down),
            contentDescription = null,
        )
    }

    /**
     * Only this lambda disables tinting with Color.Unspecified, so the approve drawable keeps its
     * built-in colors.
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
            painter = painterResource(id = R.drawable.ic_chevron_down),
            contentDescription = null,
        )
    }
}
