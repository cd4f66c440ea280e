/*
 * Holds an approver's employee number, names and required workflow status.
 */
package com.pelvinex.sce.approvals.shared.model

data class TransactionApproverDetails(
    var employeeNum: String = "",
    var foreName: String = "",
    var surname: String = "",
    var workflowRoleStatus: WorkflowStatus
)
