/*
 * Immutable record of an approver's name plus nullable action date, notes and status.
 */
package com.pelvinex.sce.approvals.shared.model

import java.util.Date

data class ActionedApprover(
    val forename: String,
    val surname: String,
    val actionedDate: Date?,
    val notes: String?,
    val approvalStatus: WorkflowStatus?
)
