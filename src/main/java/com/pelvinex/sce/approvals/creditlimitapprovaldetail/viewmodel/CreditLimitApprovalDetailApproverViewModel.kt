/*
 * Groups the approver timeline entries, the comment text and two nullable flags into one immutable
 * value.
 */
package com.pelvinex.sce.approvals.creditlimitapprovaldetail.viewmodel

import com.pelvinex.sce.approvals.shared.viewmodel.TimelineApproverViewModel

data class CreditLimitApprovalDetailApproverViewModel(
    val approvers: List<TimelineApproverViewModel>,
    val comments: String,
    val isReadonly: Boolean?,
    val isUserRequester: Boolean?
)
