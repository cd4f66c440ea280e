/*
 * Turns a SpendRequestApprovalListItem into a SpendRequestApprovalListItemViewModel of display
 * strings, and defines the list-level model. The extension function does the conversion, and the
 * top-level function only forwards to it. Each call builds a new medium date formatter for the
 * default locale, so dates follow the locale in force at mapping time.
 */
package com.pelvinex.sce.approvals.spendrequestapprovallist.viewmodel

import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.model.GroupedSpendRequestApprovalList
import com.pelvinex.sce.approvals.shared.model.SpendRequestApprovalListItem
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.utils.LocaleInfoHelper
import java.text.DateFormat
import java.util.Locale

/**
 * Holds the groups as given and carries navigateToApprovalDetail without calling it.
 */
data class SpendRequestApprovalListViewModel(
  val groupedSpendRequestApprovals: List<GroupedSpendRequestApprovalList>,
  val transactionType: TransactionType,
  val navigateToApprovalDetail: (String) -> Unit
)

/*
*   the transformed model is passed onto the UI to display to the user
*/

fun SpendRequestApprovalListItem.mapSpendRequestApprovalListViewModel() : SpendRequestApprovalListItemViewModel {
    // Locale-dependant date format for the locale the Android handset is running on
    val dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())

    /**
     * Null owner names become empty strings for the non-null fields. All three dates share one
     * formatter. The amount goes through LocaleInfoHelper's number format. Icon is always
     * R.drawable.ic_virtual_card, whatever the payment type.
     */
    return SpendRequestApprovalListItemViewModel(
        transactionRef = this.transactionRef,
        employeeForename = this.ownerForename ?: "",
        employeeSurname = this.ownerSurname ?: "",
        paymentType = this.paymentType.description,
        approvalTitle = this.transactionSequenceReference,
        requestOpeningDate = dateFormatter.format(this.transactionDate),
        requestClosingDate = dateFormatter.format(this.reqClosureDate),
        icon = R.drawable.ic_virtual_card,
        isResponseProvided = this.infoProvided,
        creationDate = dateFormatter.format(this.creationDate),
        approvalAmount = LocaleInfoHelper.numberFormat().format(this.billingAmount),
        currencyCode = this.billingCurrencyCode,
        workflowStatus = this.workflowStatus,
        imagesAttached = this.imagesAttached,
        hasPolicyAlerts = this.hasPolicyAlerts
    )
}

/** The plain form its callers use; the same mapping as [SpendRequestApprovalListItem.mapSpendRequestApprovalListViewModel]. */
@JvmName("mapSpendRequestApprovalListViewModelOf")
fun mapSpendRequestApprovalListViewModel(item: SpendRequestApprovalListItem): SpendRequestApprovalListItemViewModel = item.mapSpendRequestApprovalListViewModel()
