/*
 * Immutable snapshot of the data for an expense approval detail body: transaction details, linked
 * images, coding lines grouped by spend wizard, policy alerts, communication history and an
 * approval rule card list.
 */
package com.pelvinex.sce.approvals.expenseapprovaldetail.viewmodel

import com.pelvinex.sce.approvals.shared.model.ApprovalPolicyAlert
import com.pelvinex.sce.approvals.shared.model.CommunicationHistory
import com.pelvinex.sce.approvals.shared.model.LinesGroupedBySpendWizard
import com.pelvinex.sce.approvals.shared.model.LinkedImage
import com.pelvinex.sce.approvals.shared.model.TransactionApprovalDetails
import com.pelvinex.sce.approvals.shared.viewmodel.ApprovalRuleCardListViewModel

/**
 * Every property defaults to null or an empty list, so an instance can be built with no arguments
 * and filled later through copy; only approvalRuleCardListViewModel is var, and reassigning it
 * changes equals and hashCode.
 */
data class ExpenseApprovalDetailBodyViewModel(
    val details: TransactionApprovalDetails? = null,
    val linkedImage: List<LinkedImage> = emptyList(),
    val codingLines: List<LinesGroupedBySpendWizard> = emptyList(),
    val policyAlerts: List<ApprovalPolicyAlert> = emptyList(),
    val communicationHistory: List<CommunicationHistory> = emptyList(),
    var approvalRuleCardListViewModel: ApprovalRuleCardListViewModel? = null
)
