/*
 * Holds three composable lambdas as fields of a single object, so each is built once and shared by
 * every reader of the field. Each draws the approve drawable as a decorative icon with no content
 * description. The fields are vars, so a reassignment changes what later readers get.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.pelvinex.sce.mobiledesignsystem.R

object `ComposableSingletons$MdsPrimaryButtonKt` {
    /**
     * Uses the default Icon tint, so the icon follows the current content color.
     */
    internal var lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_approve),
            contentDescription = null,
        )
    }

    /**
     * Passing Color.Unspecified skips tinting, so the drawable's own colors show through.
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
