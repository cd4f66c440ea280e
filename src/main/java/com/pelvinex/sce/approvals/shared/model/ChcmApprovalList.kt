/*
 * Wraps approval summaries in one object, one list item per request.
 */
package com.pelvinex.sce.approvals.shared.model

data class ChcmApprovalList (
    val items: List<ChcmApprovalSummary>
)
