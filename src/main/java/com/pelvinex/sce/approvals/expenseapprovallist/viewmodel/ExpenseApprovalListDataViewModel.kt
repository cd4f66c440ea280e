/*
 * Holds one mutable grouped approvals response, which stays null until a value is assigned.
 */
package com.pelvinex.sce.approvals.expenseapprovallist.viewmodel

import com.pelvinex.sce.approvals.shared.model.GroupedTransactionApprovalsResponse

data class ExpenseApprovalListDataViewModel(
    var expenseApprovalsGroupedList: GroupedTransactionApprovalsResponse? = null
)
