/*
 * Carries one approval rule for a transaction: rule text, an amount-rule code with two amounts,
 * approver and decline flags, the approver list and message history.
 */
package com.pelvinex.sce.approvals.shared.model

/**
 * Every property except approverWorkflowRoleStatus has a default, so any construction must supply
 * that status, and all properties stay reassignable.
 */
data class ApprovalRule(
    var transactionRef: String = "",
    var workflowRule: String = "",
    var workflowRuleDescription: String = "",
    var workflowRuleAmountRule: Int = 0,
    var workflowRuleAmount1: Double = 0.0,
    var workflowRuleAmount2: Double = 0.0,
    var approvalId: Int = 0,
    var isOriginalApprover: Boolean = false,
    var readOnly: Boolean = false,
    var isDelegated: Boolean = false,
    var approverWorkflowRoleStatus: WorkflowStatus,
    var hasIssuerDisabledDeclineApprovalRule: Boolean = false,
    var isApproveAllAllowed: Boolean = false,
    var hasCompanyDisabledDeclineApprovalRule: Boolean = false,
    var isApprovalLocked: Boolean = false,
    var approverList: List<TransactionApproverDetails> = listOf(),
    var messages: List<CommunicationHistoryMessage> = listOf()
)
