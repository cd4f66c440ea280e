/*
 * Holds a transaction reference and an account number as two mutable, non-null strings.
 */
package com.pelvinex.sce.approvals.shared.model

data class SpendRequestApprovalInitialDetailData(
    var transactionRef: String,
    var accountNum: String
)
