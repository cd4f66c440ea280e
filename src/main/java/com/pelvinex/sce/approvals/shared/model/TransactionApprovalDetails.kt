/*
 * Carries, as one immutable value, the details of a card transaction: billing and source amounts
 * with a rate, descriptions, merchant category, receipt and dispute state, bank and employee
 * identity, and any expense report link, with generated equality, copy and toString.
 */
package com.pelvinex.sce.approvals.shared.model

import java.util.Date

/**
 * Amounts stay unrounded Doubles, with each currency's decimal places kept as separate fields;
 * transDescription2Enabled is a flag independent of whether transactionDescription2 is null.
 */
data class TransactionApprovalDetails (
    val transactionRef: String,
    val accountNum: String,
    val transactionDate: Date,
    val billingAmount: Double,
    val sourceAmount: Double,
    val fxRate: Double,
    val isDisputed: Boolean,
    val transactionDescription1: String,
    val transactionDescription2: String?,
    val transDescription2Enabled: Boolean,
    val typeProgram: IssuerTypeProgram?,
    val periodId: Int,
    val receiptStatus: ReceiptAttachmentStates?,
    val bankShortName: String,
    val bankId: Int,
    val supplierName: String?,
    val billingCurrencyDecimalPlaces: Int,
    val sourceCurrencyDecimalPlaces: Int,
    val merchantCategoryGroup: String?,
    val merchantCategoryGroupIcon: String,
    val merchantCategoryGroupDescription: String?,
    val sequenceReference: String?,
    val transactionType: Int,
    val billingCurrencyCode: String?,
    val sourceCurrencyCode: String?,
    val billingCurrencyCodeKey: Int?,
    val sourceCurrencyCodeKey: Int?,
    val employeeForename: String,
    val employeeSurname: String,
    val employeeNum: String,
    val isLinkedToExpenseReport: Boolean,
    val expenseReportDescription: String?,
)
