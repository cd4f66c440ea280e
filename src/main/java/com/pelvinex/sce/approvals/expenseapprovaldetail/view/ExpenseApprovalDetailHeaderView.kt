/*
 * Renders the top section of an expense approval detail screen from one TransactionApprovalDetails
 * value: the merchant icon, the supplier or cash description, the employee name, a divider, the
 * amounts, and then the payment method and transaction date. ExpenseApprovalDetailHeaderView lays
 * out that whole section and hands the final block to PaymentMethodDetailView, passing the same
 * details object down. Both composables pull their services from resolver while composing rather
 * than taking them as parameters, and the two previews call SetupFakeDependencies before
 * rendering. The cash program is the case that changes what is shown: the icon, the title text,
 * and the payment label and icon all switch on typeProgram.
 */
package com.pelvinex.sce.approvals.expenseapprovaldetail.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.model.IssuerTypeProgram
import com.pelvinex.sce.approvals.shared.model.ReceiptAttachmentStates
import com.pelvinex.sce.approvals.shared.model.TransactionApprovalDetails
import com.pelvinex.sce.approvals.shared.view.AmountView
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.McgIcon
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIcon
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIconStyle
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Output depends only on details and the resolved services. Nullable text fields fall back to
 * empty strings rather than removing the element.
 */
@Composable
fun ExpenseApprovalDetailHeaderView(modifier: Modifier = Modifier, details: TransactionApprovalDetails) {
    // Used only to format the employee name, so name order and formatting follow whatever
    // AppSettingsService.FormatName returns for the forename and surname.
    val appSettings = resolver.resolve<AppSettingsService>()
    // Needed only in the cash branch, whose icon description comes from the "MerchantGroup.Cash"
    // key with "Cash" as the fallback.
    val translationService = resolver.resolve<TranslationService>()

    // The caller's modifier gets regular padding on all sides. The children stack top to bottom in
    // this order: header block, divider, amounts, payment method.
    Column(
        modifier = modifier.padding(all = MdsDimension.regular),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Merchant group image, supplier and employee centered horizontally
        Column(modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.small),
            horizontalAlignment = Alignment.CenterHorizontally)
        {
            // add merchant image icon

            if (details.typeProgram == IssuerTypeProgram.CASH_PROGRAM) {
                // For the cash program the icon name is fixed rather than taken from
                // details.merchantCategoryGroupIcon, and its accessibility text is translated.
                McgIcon(
                    mcgIconResponse = "icon_mc_cash",
                    style = MdsIconStyle.TITLE,
                    contentDescription = translationService.Translate(key = "MerchantGroup.Cash", defaultValue = "Cash")
                )
            } else {
                // Any program other than CASH_PROGRAM lands here. A null group description becomes
                // an empty content description; the icon is still drawn.
                McgIcon(
                    mcgIconResponse = details.merchantCategoryGroupIcon,
                    style = MdsIconStyle.TITLE,
                    contentDescription = details.merchantCategoryGroupDescription ?: ""
                )
            }

            // Supplier Name
            MdsLabel(text = if (details.typeProgram == IssuerTypeProgram.CASH_PROGRAM) details.transactionDescription1 else details.supplierName ?: "", style = mdsTypography.h2, textAlign = TextAlign.Center)

            // Employee name
            MdsLabel(
                text = appSettings.FormatName(
                    details.employeeForename,
                    details.employeeSurname
                ),
                textAlign = TextAlign.Center,
                color = MdsColor.gray,
                style = mdsTypography.body2,
            )
        }

        // Regular space above the divider and only small space below it, so the amounts sit closer
        // to the divider than the header does.
        Spacer(modifier = Modifier.height(MdsDimension.regular))
        MdsDivider()
        Spacer(modifier = Modifier.height(MdsDimension.small))

        // Transaction amounts
        // Amount source
        AmountView(
            sourceAmount = details.sourceAmount,
            billingAmount = details.billingAmount,
            sourceCurrencyCode = details.sourceCurrencyCode ?: "",
            billingCurrencyCode = details.billingCurrencyCode ?: ""
        )

        // Payment Method Details
        Spacer(modifier = Modifier.height(MdsDimension.regular))
        // Gets the same details object. It resolves its own TranslationService, so it can also be
        // rendered on its own, as its preview does.
        PaymentMethodDetailView(details = details)
    }
}

/**
 * Shows one row naming how the expense was paid, followed by a line holding the translated word
 * for date and the formatted transaction date.
 */
@Composable
fun PaymentMethodDetailView(details: TransactionApprovalDetails) {
    val translationService = resolver.resolve<TranslationService>()

    Column(verticalArrangement = Arrangement.spacedBy(MdsDimension.xSmall), horizontalAlignment = Alignment.Start) {
        Row(horizontalArrangement = Arrangement.spacedBy(MdsDimension.small), verticalAlignment = Alignment.CenterVertically) {
            // Only CASH_PROGRAM takes the cash branch. Every other typeProgram value is shown as a
            // card payment labelled with the bank short name.
            if (details.typeProgram == IssuerTypeProgram.CASH_PROGRAM) {
                // Read once and used both as the visible text and as the Box's content
                // description, so the two always agree.
                val rawLabel = translationService.Translate(key = "Approvals.CashExpense", defaultValue = "Cash expense")
                // The Box carries the content description; the label inside is cleared from semantics
                Box(
                    modifier = Modifier.semantics {
                        contentDescription = rawLabel
                    },
                    contentAlignment = Alignment.TopStart,
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(MdsDimension.small), verticalAlignment = Alignment.CenterVertically) {
                        MdsIcon(
                            painter = painterResource(id = R.drawable.ic_cash),
                            style = MdsIconStyle.ADDITIONAL_INFO,
                        )

                        // Without clearing, accessibility services would find this text in the
                        // label as well as in the Box description and could read it twice.
                        MdsLabel(text = rawLabel, modifier = Modifier.clearAndSetSemantics {}, style = mdsTypography.body2)
                    }

                }
            } else {
                // Assigned straight to contentDescription, which takes a non-null String, so
                // bankShortName is non-null here and needs no fallback, unlike the supplier and
                // currency fields above.
                val label = details.bankShortName
                Box(
                    modifier = Modifier.semantics {
                        contentDescription = label
                    },
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        MdsIcon(
                            painter = painterResource(id = R.drawable.ic_card),
                            style = MdsIconStyle.ADDITIONAL_INFO,
                        )

                        // Cleared for the same reason as the cash label: the enclosing Box already
                        // carries this text as its description.
                        MdsLabel(
                            text = label,
                            modifier = Modifier.clearAndSetSemantics { },
                            style = mdsTypography.body2
                        )

                    }
                }
            }
        }

        // Add the date
        // Transaction date
        val dateValue = translationService.Translate(key = "Common.Date",defaultValue="Date") + " "

        // Built on every recomposition in MEDIUM style for the device's default locale, so month
        // names and field order change with that locale.
        val formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
        // Formatting in UTC fixes the shown calendar day whatever the device time zone is. A
        // timestamp at 02:00 UTC shows that UTC day on a device at UTC-5, where local formatting
        // would give the previous day.
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        // The result is always the translated word, one space, then the date. A language that
        // would put the word after the date still gets this order.
        MdsLabel(text = dateValue + formatter.format(details.transactionDate), style = mdsTypography.body2)
    }
}

//region Preview
@Preview()
@Composable
fun ExpenseApprovalDetailHeaderViewPreview() {
    // Called before rendering because both composables call resolver.resolve while composing.
    SetupFakeDependencies()

    // Uses CASH_PROGRAM, so this preview shows the fixed cash icon, transactionDescription1 as the
    // title and the cash payment label.
    ExpenseApprovalDetailHeaderView(
        details = TransactionApprovalDetails(
            transactionDate = Date(1632505600000),
            sourceAmount = 50.0,
            billingAmount = 50.0,
            transactionDescription1 = "Testing android",
            transactionDescription2 = "test 50",
            typeProgram = IssuerTypeProgram.CASH_PROGRAM,
            receiptStatus = ReceiptAttachmentStates.NO,
            bankShortName = "Cash",
            bankId = 510,
            merchantCategoryGroupIcon = "",
            merchantCategoryGroupDescription = "Government",
            supplierName = "Testing android",
            sourceCurrencyCode = "SGD",
            billingCurrencyCode = "SGD",
            employeeForename = "Jordan",
            employeeSurname = "Doe",
            employeeNum = "jdoe_user",
            transactionRef = "",
            accountNum = "",
            fxRate = 0.0,
            isDisputed = false,
            transDescription2Enabled = false,
            periodId = 0,
            billingCurrencyDecimalPlaces = 0,
            sourceCurrencyDecimalPlaces = 0,
            merchantCategoryGroup = null,
            sequenceReference = null,
            transactionType = 0,
            billingCurrencyCodeKey = null,
            sourceCurrencyCodeKey = null,
            isLinkedToExpenseReport = false,
            expenseReportDescription = null
        )

    )
}

@Preview
@Composable
fun PaymentMethodDetailViewPreview() {
    SetupFakeDependencies()

    // Uses CARD_PROGRAM, so the card icon is drawn next to bankShortName, which here holds "Cash"
    // as plain text.
    PaymentMethodDetailView(
        details = TransactionApprovalDetails(
            transactionDate = Date(1632505600000),
            sourceAmount = 50.0,
            billingAmount = 50.0,
            transactionDescription1 = "Testing android",
            transactionDescription2 = "test 50",
            typeProgram = IssuerTypeProgram.CARD_PROGRAM,
            receiptStatus = ReceiptAttachmentStates.NO,
            bankShortName = "Cash",
            bankId = 510,
            merchantCategoryGroupIcon = "",
            merchantCategoryGroupDescription = null,
            supplierName = "Testing android",
            sourceCurrencyCode = "SGD",
            billingCurrencyCode = "SGD",
            employeeForename = "Jordan",
            employeeSurname = "Doe",
            employeeNum = "jdoe_user",
            transactionRef = "",
            accountNum = "",
            fxRate = 0.0,
            isDisputed = false,
            transDescription2Enabled = false,
            periodId = 0,
            billingCurrencyDecimalPlaces = 0,
            sourceCurrencyDecimalPlaces = 0,
            merchantCategoryGroup = null,
            sequenceReference = null,
            transactionType = 0,
            billingCurrencyCodeKey = null,
            sourceCurrencyCodeKey = null,
            isLinkedToExpenseReport = false,
            expenseReportDescription = null
        )

    )
}
//endregion Preview
