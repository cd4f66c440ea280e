package com.pelvinex.sce.approvals.shared.view

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.pelvinex.sce.approvals.R

// Shared, capture-free warning icon lambda used by the timeline approver view.
object `ComposableSingletons$TimelineApproverViewKt` {
    internal var lambda_1: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_warning), "", tint = Color.Unspecified)
    }
}
