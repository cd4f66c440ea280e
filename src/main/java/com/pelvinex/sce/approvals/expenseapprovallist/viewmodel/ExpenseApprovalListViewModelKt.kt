/*
 * Converts a transaction approval item into a list row model. The date uses the device locale's
 * medium style in UTC, and the amount goes through the shared number format. Missing optional text
 * becomes an empty string, but required fields are unwrapped with !!, so a null there throws.
 */
@file:JvmName("ExpenseApprovalListViewModelKt")

package com.pelvinex.sce.approvals.expenseapprovallist.viewmodel

import com.pelvinex.sce.approvals.shared.model.IssuerTypeProgram
import com.pelvinex.sce.approvals.shared.model.TransactionApprovalListItem
import com.pelvinex.sce.common.utils.LocaleInfoHelper
import java.text.DateFormat
import java.util.Locale
import java.util.TimeZone

fun TransactionApprovalListItem.mapExpenseApprovalListViewModel() : ExpenseApprovalListItemViewModel {
    val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
    // Pinning UTC keeps the shown day independent of the device's zone. For example, 23:30 UTC
    // shows that day even on a device at UTC+2, where it is already the next day.
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    val creationDateFormat = dateFormat.format(transactionDate!!)
    return ExpenseApprovalListItemViewModel(
        accountNum = this.accountNum!!,
        employeeForename = this.cardholderForename ?: "",
        employeeSurname = this.cardholderSurname ?: "",
        issuerTypeProgram = this.typeProgram,
        bankShortName = this.bankShortName!!,
        // Cash programme items have no supplier, so their description is shown instead
        approvalTitle =
        if (this.typeProgram == IssuerTypeProgram.CASH_PROGRAM) {
            // A cash programme item with no description throws here instead of showing a blank
            // title.
            transactionDescription!!
        } else {
            // Other items with no supplier name get an empty title.
            this.supplierName ?: ""
        },
        merchantCategoryGroupIcon = this.merchantCategoryGroupIcon!!,
        merchantCategoryGroupDescription = this.merchantCategoryGroupDescription
            ?: "",
        creationDate = creationDateFormat,
        accountLastFourDigits = this.accountLastFour.toString(),
        approvalAmount = LocaleInfoHelper.numberFormat().format(this.billingAmount),
        currencyCode = this.billingCurrencyCode!!,
        workflowStatus = this.workflowStatus,
        isResponseProvided = this.infoProvided!!,
        imagesAttached = this.imagesAttached!!,
        hasPolicyAlerts = this.hasPolicyAlerts,
        isDisputed = this.isDisputed)
}

/** The plain form its callers use; the same mapping as [TransactionApprovalListItem.mapExpenseApprovalListViewModel]. */
@JvmName("mapExpenseApprovalListViewModelOf")
fun mapExpenseApprovalListViewModel(item: TransactionApprovalListItem): ExpenseApprovalListItemViewModel = item.mapExpenseApprovalListViewModel()
