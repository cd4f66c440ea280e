/*
 * Bundles what an approval list needs: grouped approvals, their transaction type and a callback
 * that opens a detail view.
 */
package com.pelvinex.sce.approvals.expenseapprovallist.viewmodel

import com.pelvinex.sce.approvals.shared.model.GroupedTransactionApprovalList
import com.pelvinex.sce.approvals.shared.model.TransactionType

/**
 * Copies holding different callback lambdas compare unequal in the generated equals.
 */
data class ExpenseApprovalListViewModel(val groupedExpenseApprovals: List<GroupedTransactionApprovalList>,
                                        val transactionType: TransactionType,
                                        val navigateToApprovalDetail: (accountNum: String) -> Unit
)
