/*
 * Pairs a success flag with a nullable, reassignable list of approval rules.
 */
package com.pelvinex.sce.approvals.shared.model

data class ApprovalRuleResponse(
    val isSuccessful: Boolean,
    var approvalRules: List<ApprovalRule>?
)
