/*
 * Links a stored file to a transaction, account and period, and flags whether the link was
 * automatic.
 */
package com.pelvinex.sce.approvals.shared.model

data class LinkedImage(
    var uniqueFileId: String = "",
    var transactionRef: String = "",
    var accountNumber: String = "",
    var periodId: String = "",
    var isFileAutolinked: Boolean)
