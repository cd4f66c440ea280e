package com.pelvinex.sce.approvals.spendrequestapprovaldetail.model

// Alert state data classes
data class ErrorDialogState(
    val show: Boolean,
    val message: String,
)
