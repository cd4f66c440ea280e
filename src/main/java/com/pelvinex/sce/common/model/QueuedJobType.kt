/*
 * Lists job kinds; Gson reads and writes each one as its string code "0" to "5" rather than the
 * constant name.
 */
package com.pelvinex.sce.common.model

import com.google.gson.annotations.SerializedName

/** Type of a queued job */
enum class QueuedJobType {
    @SerializedName("0")
    SpendWizards,
    @SerializedName("1")
    Expense,
    @SerializedName("2")
    CreditLimit,
    @SerializedName("3")
    CreditLimitApproval,
    @SerializedName("4")
    ExpenseRequest,
    @SerializedName("5")
    TransactionApproval
}
