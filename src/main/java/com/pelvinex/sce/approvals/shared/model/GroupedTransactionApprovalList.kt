/*
 * Collects the transaction approval items that share one group key.
 */
package com.pelvinex.sce.approvals.shared.model

data class GroupedTransactionApprovalList(val groupKey : String,
                                          val transactionApprovals: List<TransactionApprovalListItem>)
