/*
 * Holds the approvers, optional status, date and message for one timeline entry; actioned defaults
 * to false.
 */
package com.pelvinex.sce.approvals.shared.viewmodel

import com.pelvinex.sce.approvals.shared.model.WorkflowStatus

data class TimelineApproverViewModel(val approvers: List<Approver>,
    val status: WorkflowStatus?,
    val actionedDate: String?,
    val message: String?,
    val actioned: Boolean = false)
