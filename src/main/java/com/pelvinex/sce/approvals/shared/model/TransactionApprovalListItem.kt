/*
 * Holds one row of transaction approval list data as an immutable value, with no behaviour beyond
 * what a Kotlin data class generates.
 */
package com.pelvinex.sce.approvals.shared.model

import java.util.Date

/**
 * Equality, hashCode, toString and copy cover every constructor property. The billing amount is a
 * Double carried next to its currency's decimal place count. Only the nullable fields (cardholder
 * names, category description, supplier, last four and workflow status) may be null.
 */
data class TransactionApprovalListItem(
    val accountNum: String,
    val transactionRef: String,
    val transactionDescription: String,
    val transactionSequenceReference: String,
    val transactionType: Int,
    val transactionDate: Date,
    val companyId: Int,
    val bankId:Int,
    val bankShortName:String,
    val billingCurrencyId: Int,
    val billingCurrencyCode: String,
    val billingAmount: Double,
    val billingCurrencyDecimalPlaces: Int,
    val cardholderEmployeeNum: String,
    val cardholderForename: String?,
    val cardholderSurname: String?,
    val merchantCategoryGroupIcon: String,
    val merchantCategoryGroupDescription: String?,
    val supplierName: String?,
    val isDisputed: Boolean,
    val isLinkedToExpenseReport: Boolean,
    val hasPolicyAlerts: Boolean,
    val imagesAttached: Boolean,
    val hasReceipt: Int,
    val accountLastFour: Int?,
    val typeProgram: IssuerTypeProgram,
    val infoProvided: Boolean,
    val isPersonal: Boolean,
    val workflowStatus: com.pelvinex.sce.approvals.shared.model.WorkflowStatus?
)
