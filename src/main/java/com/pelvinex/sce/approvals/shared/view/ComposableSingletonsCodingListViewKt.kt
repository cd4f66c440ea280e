package com.pelvinex.sce.approvals.shared.view

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.pelvinex.sce.approvals.R

// Shared, capture-free icon lambda used by the coding list.
object `ComposableSingletons$CodingListViewKt` {
    internal var lambda_1: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_arrow_right), null)
    }
}
