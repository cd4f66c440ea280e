package com.pelvinex.sce.approvals.spendrequestapprovaldetail.model

// Alert state data classes
data class SnackbarState(
    val show: Boolean,
    val message: String,
)
