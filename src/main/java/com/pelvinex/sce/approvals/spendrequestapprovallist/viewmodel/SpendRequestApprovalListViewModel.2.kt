package com.pelvinex.sce.approvals.spendrequestapprovallist.viewmodel

import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.model.SpendRequestApprovalListItem
import com.pelvinex.sce.common.utils.LocaleInfoHelper
import java.text.DateFormat
import java.util.Locale

/*
*   the transformed model is passed onto the UI to display to the user
*/

fun SpendRequestApprovalListItem.mapSpendRequestApprovalListViewModel() : SpendRequestApprovalListItemViewModel {
    // Locale-dependant date format for the locale the Android handset is running on
    val dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())

    // Missing owner names become empty strings. All three dates use the device locale's MEDIUM
    // style, and the amount is formatted without a currency symbol because the currency code
    // travels separately. The icon is always the virtual-card drawable.
    return SpendRequestApprovalListItemViewModel(
        transRef = this.transactionRef,
        cardholderForeName = this.ownerForename ?: "",
        cardholderSurname = this.ownerSurname ?: "",
        paymentType = this.paymentType.description,
        projectCode = this.transactionSequenceReference,
        transDate = dateFormatter.format(this.transactionDate),
        transClosureDate = dateFormatter.format(this.reqClosureDate),
        assetTypeIcon = R.drawable.ic_virtual_card,
        remarks = this.infoProvided,
        creationDate = dateFormatter.format(this.creationDate),
        amount = LocaleInfoHelper.numberFormat().format(this.billingAmount),
        currencyCode = this.billingCurrencyCode,
        workflowStatus = this.workflowStatus,
        imagesAttached = this.imagesAttached,
        hasPolicyAlerts = this.hasPolicyAlerts
    )
}
