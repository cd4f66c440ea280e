/*
 * Groups raw approval summaries with one transaction type and a callback that takes a String, used
 * to open an approval's detail.
 */
package com.pelvinex.sce.approvals.creditlimitapprovallist.viewmodel

import com.pelvinex.sce.approvals.shared.model.ChcmApprovalSummary
import com.pelvinex.sce.approvals.shared.model.TransactionType

data class CreditLimitApprovalListViewModel(
    val creditLimitApprovals : List<ChcmApprovalSummary>,
    val transactionType: TransactionType,
    val navigateToApprovalDetail : (String) -> Unit
)
