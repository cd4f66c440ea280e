/*
 * Mutable record describing a workflow rule alert for a transaction.
 */
package com.pelvinex.sce.approvals.shared.model

/**
 * Every property has a default, so the class can be created empty and filled in field by field.
 */
data class ApprovalPolicyAlert(

    var transactionRef: String = "",

    var workflowRule: String = "",

    var workflowRuleAmountRule: Int = 0,

    var workflowRuleDescription: String = "",

    var workflowRuleAmount1: Double = 0.0,

    var workflowRuleAmount2: Double = 0.0,

    var workflowSubject: String = "",

    var approvalId: Int = 0
)
