/*
 * Request data for declining a transaction approval under a workflow rule; all four fields are
 * required, since none has a default.
 */
package com.pelvinex.sce.approvals.shared.model

data class DeclineTransactionApprovalRuleRequest(val workFlowRule: Int,
                                                 val approvalId: Int,
                                                 val comments: String,
                                                 val transactionRef: String)
