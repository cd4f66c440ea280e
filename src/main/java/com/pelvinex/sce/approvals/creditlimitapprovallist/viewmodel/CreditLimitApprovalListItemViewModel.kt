/*
 * Holds one credit limit request as display-ready values: names, a formatted date, formatted
 * amounts, card issuer and last digits, currency and an optional workflow status.
 */
package com.pelvinex.sce.approvals.creditlimitapprovallist.viewmodel

import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus

/**
 * Every field is mutable; icon defaults to the credit limit drawable and status may be null.
 */
data class CreditLimitApprovalListItemViewModel (

    var requestId : Int,
    var cardHolderForename: String,
    var cardHolderSurname: String,
    var description: String,
    var actionedDate: String,
    var issuer : String,
    var currencyCode : String,
    var icon: Int=R.drawable.ic_credit_limit,
    var cardNumber : String,
    var requestedAmount: String,
    var originalAmount:String,
    var status: WorkflowStatus?
)
