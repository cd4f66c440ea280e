/*
 * Holds one approval request's details as an immutable value, pairing a billing amount and a
 * source amount, each with its own currency code and decimal places. It also carries the request
 * dates, workflow and receipt status, employee, payment type and dynamic card fields.
 */
package com.pelvinex.sce.approvals.shared.model

import java.util.Date

/**
 * Every field without a default must be passed: the three dates, receipt status, second
 * description, workflow status, payment type and card last four. Of these, closure date, receipt
 * status, second description and last four accept null.
 */
data class ApprovalsDetails(
        val billingAmount: Double = 0.0,
        val sourceAmount: Double = 0.0,
        val billingCurrencyCode: String = "",
        val sourceCurrencyCode: String = "",
        val billingCurrencyDecimalPlaces: Int = 0,
        val sourceCurrencyDecimalPlaces: Int = 0,
        val requestOpeningDate: Date,
        val requestClosureDate: Date?,
        val requestCreationDate: Date,
        val periodId: Int = 0,
        val receiptStatus: HasReceiptTypes?,
        val transactionDescription1: String = "",
        val transactionDescription2: String?,
        val transDescription2Enabled: Boolean = false,
        val workflowStatus: WorkflowStatus,
        val description: String = "",
        val employeeNum: String = "",
        val employeeForename: String = "",
        val employeeSurname: String = "",
        val paymentType: RequestPaymentType,
        val dynamicCardBankShortName: String = "",
        val dynamicCardLastFour: Int?,
        val dynamicCardTypeShortName: String = ""
)
