/*
 * Maps an approval summary to a list item view model, turning the chosen date and both amounts
 * into locale-formatted strings and copying cardholder, card and status fields across. The
 * extension holds the mapping, the plain top-level function only delegates to it, and the file and
 * JVM names fix how both appear to Java callers.
 */
@file:JvmName("CreditLimitApprovalListViewModelKt")

package com.pelvinex.sce.approvals.creditlimitapprovallist.viewmodel

import com.pelvinex.sce.approvals.shared.model.ChcmApprovalSummary
import com.pelvinex.sce.common.utils.LocaleInfoHelper
import java.text.DateFormat
import java.util.Date
import java.util.Locale

fun ChcmApprovalSummary.mapCreditLimitRequestApprovalListViewModel(): CreditLimitApprovalListItemViewModel {

    // Use the actioned date once a status is set, otherwise the creation date
    val actionedDate = if (status != null) dateActioned else dateCreated

    // Stays empty when the chosen date is null, so the item shows a blank date instead of failing.
    var actionedDateFormatted = ""
    if (actionedDate != null) {
        // A new medium-style formatter in the default locale is built on each call.
        actionedDateFormatted = DateFormat.getDateInstance(
            DateFormat.MEDIUM,
            Locale.getDefault()
        ).format(actionedDate)
    }

    // Both amounts pass through the same LocaleInfoHelper number format; cardNumber receives only
    // the card's last four digits.
    return CreditLimitApprovalListItemViewModel(
        requestId = this.requestId,
        cardHolderForename = this.cardholder.forename,
        cardHolderSurname = this.cardholder.surname,
        description = this.description,
        actionedDate = actionedDateFormatted,
        issuer = this.card.issuer,
        currencyCode = this.currency,
        cardNumber = this.card.lastFourDigits,
        requestedAmount = LocaleInfoHelper.numberFormat().format(amount),
        originalAmount = LocaleInfoHelper.numberFormat().format(card.originalCardAmount),
        status = this.status
    )
}

/** The plain form its callers use; the same mapping as [ChcmApprovalSummary.mapCreditLimitRequestApprovalListViewModel]. */
@JvmName("mapCreditLimitRequestApprovalListViewModelOf")
fun mapCreditLimitRequestApprovalListViewModel(summary: ChcmApprovalSummary): CreditLimitApprovalListItemViewModel = summary.mapCreditLimitRequestApprovalListViewModel()
