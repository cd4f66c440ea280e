/*
 * Holds a workflow rule, an approval id and a transaction reference as read-only values for
 * resetting an approval rule.
 */
package com.pelvinex.sce.approvals.shared.model

data class ResetTransactionApprovalRuleRequest(
        val workflowRule: Int,
        val approvalId: Int,
        val transactionRef: String
)
