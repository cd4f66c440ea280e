/*
 * Groups pending and actioned approvers with a comment string; both flags are nullable, so either
 * may be absent.
 */
package com.pelvinex.sce.approvals.shared.model

data class ChcmApprovalDetails (
    val pendingApprovers: List<PendingApprover>,
    val actionedApprovers: List<ActionedApprover>,
    val comments: String,
    val isReadonly: Boolean?,
    val isUserRequester: Boolean?
)
