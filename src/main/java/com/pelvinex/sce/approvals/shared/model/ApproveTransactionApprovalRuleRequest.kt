/*
 * Bundles a workflow rule, an approval id and a transaction reference as one request value.
 */
package com.pelvinex.sce.approvals.shared.model

data class ApproveTransactionApprovalRuleRequest(
        val workflowRule: String,
        val approvalId: Int,
        val transactionRef: String
)
