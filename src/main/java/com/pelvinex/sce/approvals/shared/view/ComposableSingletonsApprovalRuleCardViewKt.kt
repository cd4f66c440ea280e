/*
 * Each lambda draws one drawable as an Icon with a null content description, so accessibility
 * services skip it; since they are vars, reassigning one changes what later reads draw.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.pelvinex.sce.approvals.R

// Shared, capture-free icon lambdas used by the approval rule card.
object `ComposableSingletons$ApprovalRuleCardViewKt` {
    internal var lambda_1: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_arrow_right), null)
    }

    /**
     * Color.Unspecified keeps the drawable's own colors rather than the content tint applied to
     * lambda_1 and lambda_4.
     */
    internal var lambda_2: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_approve), null, tint = Color.Unspecified)
    }

    internal var lambda_3: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_decline), null, tint = Color.Unspecified)
    }

    internal var lambda_4: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_rotate_left), null)
    }
}
