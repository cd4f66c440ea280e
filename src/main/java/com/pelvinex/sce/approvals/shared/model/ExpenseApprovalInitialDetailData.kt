/*
 * Pairs a transaction reference with an account number; both fields are mutable.
 */
package com.pelvinex.sce.approvals.shared.model

data class ExpenseApprovalInitialDetailData(var transactionRef: String,
                                            var accountNum: String)
