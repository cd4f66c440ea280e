package com.pelvinex.sce.common.model

/**
 * Contains info about which approval requirements are enabled.
 */
data class ApprovalSettings
(
    val isCreditLimitApprovalEnabled: Boolean,
    val isExpenseApprovalEnabled: Boolean,
    val isRequestApprovalEnabled: Boolean,
    val isExpenseReportApprovalEnabled: Boolean
)
