package com.pelvinex.sce.approvals.spendrequestapprovallist.viewmodel

import com.pelvinex.sce.approvals.shared.model.GroupedSpendRequestApprovalList
import com.pelvinex.sce.approvals.shared.model.TransactionType

/**
 * As a data class, equality also compares the navigation lambda, usually by identity.
 */
internal data class SpendRequestApprovalListViewModel(
  val groupedSpendRequestApprovals: List<GroupedSpendRequestApprovalList>,
  val transactionType: TransactionType,
  val navigateToApprovalDetail: (String) -> Unit
)
