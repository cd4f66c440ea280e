/*
 * Renders the header of a spend request approval detail screen in Jetpack Compose from a single
 * ApprovalsDetails value. SpendRequestApprovalDetailHeaderView stacks a centred icon, the
 * description and the formatted employee name, then a divider, then a row holding the amount and a
 * workflow status badge. It hands the three request dates to DateView, which formats them with the
 * default locale and labels them through the translation service. Both composables get their
 * services from resolver, so the previews call SetupFakeDependencies before rendering.
 */
package com.pelvinex.sce.approvals.spendrequestapprovaldetail.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.model.ApprovalsDetails
import com.pelvinex.sce.approvals.shared.model.RequestPaymentType
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.shared.view.AmountView
import com.pelvinex.sce.approvals.shared.view.ApprovalWorkflowStatusBadgeView
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIcon
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIconStyle
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Lays out the header top to bottom inside regular padding, with the caller's modifier on the
 * outer column. The employee line comes from AppSettingsService.FormatName rather than from
 * joining the two names here.
 */
@Composable
fun SpendRequestApprovalDetailHeaderView(
    modifier: Modifier = Modifier,
    details: ApprovalsDetails

) {
    // Resolved on every recomposition, and used only to format the employee name.
    val appSettings = resolver.resolve<AppSettingsService>()
    Column(
        modifier = modifier.padding(MdsDimension.regular), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Full width, so the centred children are centred against the whole header rather than
        // against the widest child.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.small),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            MdsIcon(painter = painterResource(id = R.drawable.ic_virtual_card), style = MdsIconStyle.TITLE, color = Color(118,69,1))
            MdsLabel(details.description, style = mdsTypography.h2, textAlign = TextAlign.Center)
            MdsLabel(appSettings.FormatName(details.employeeForename, details.employeeSurname),  color = MdsColor.gray, style = mdsTypography.body2, textAlign = TextAlign.Center)
        }
        // The spacing around the divider is uneven: regular above and small below, so the amount
        // row sits closer to the divider.
        Spacer(modifier = Modifier.height(MdsDimension.regular))
        MdsDivider()
        Spacer(modifier = Modifier.height(MdsDimension.small))

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The weight lets the amount fill whatever width the badge leaves, which keeps the
            // badge at the end of the row.
            AmountView(modifier.weight(1f), details.sourceAmount, details.billingAmount, details.sourceCurrencyCode, details.billingCurrencyCode)

            // Only a final status is passed to the badge; any other status shows the badge's default
            when (details.workflowStatus) {
                WorkflowStatus.Approved, WorkflowStatus.Declined -> ApprovalWorkflowStatusBadgeView(details.workflowStatus)
                else -> ApprovalWorkflowStatusBadgeView()
            }
        }
        Spacer(modifier = Modifier.height(MdsDimension.regular))
        // requestClosureDate becomes DateView's nullable date parameter.
        DateView(creationDate = details.requestCreationDate, openingDate = details.requestOpeningDate, date = details.requestClosureDate)
    }
}


/**
 * Shows the creation date, and shows a range from openingDate to date when date is non-null.
 * openingDate is not displayed at all when date is null.
 */
@Composable
fun DateView(
    modifier: Modifier = Modifier, creationDate: Date, openingDate: Date, date: Date?,
) {
    val translationService = resolver.resolve<TranslationService>()
    // Uses the MEDIUM style with the device's default locale, so field order and month names
    // follow the user's settings. The same formatter is used for all three dates, so they always
    // look alike.
    val sdf = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Column(
            modifier = modifier.semantics(mergeDescendants = true) {  },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
                MdsLabel(
                    translationService.Translate("Approvals.CreationDate", null, "Creation date"),
                    color = MdsColor.gray,
                    style = mdsTypography.body2
                )
                Spacer(modifier = Modifier.height(MdsDimension.xSmall))
            Text(text = sdf.format(creationDate), color = MdsColor.black, style = mdsTypography.body1)
        }
        // The date range is only shown once the request has a closure date
        date?.let {
            Spacer(modifier = Modifier.width(MdsDimension.xLarge))

            Column(
                modifier = modifier.semantics(mergeDescendants = true) {  },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                MdsLabel(
                    translationService.Translate("Approvals.DateRange", null, "Date range"),
                    color = MdsColor.gray,
                    style=mdsTypography.body2
                )
                Spacer(modifier = Modifier.height(MdsDimension.xSmall))

                Text(
                    text = sdf.format(openingDate) + " - " + sdf.format(it),
                    color = MdsColor.black,
                    style = mdsTypography.body1,
                )
            }
        }
    }
}

/**
 * Uses an Approved status so the badge gets an explicit final status. The fields set to null are
 * ones this header never reads.
 */
@Preview(showBackground = true)
@Composable
fun SpendRequestApprovalDetailHeaderViewPreview() {
    // Must run before the composable, because both views resolve their services from resolver
    // while composing.
    SetupFakeDependencies()
    SpendRequestApprovalDetailHeaderView(
        details = ApprovalsDetails(
            sourceAmount = 1453.23,
            billingAmount = 1234.00,
            workflowStatus  = WorkflowStatus.Approved,
            requestClosureDate = Date(1832505600000),
            requestOpeningDate = Date(1732505600000),
            requestCreationDate = Date(1632505600000),
            description = "Description",
            billingCurrencyCode = "AUD",
            sourceCurrencyCode = "USD",
            employeeForename = "Forename",
            employeeSurname = "Surname",
            receiptStatus = null,
            transactionDescription2 = null,
            paymentType = RequestPaymentType.SingleUseVirtualCard,
            dynamicCardLastFour = null

        )
    )
}


/**
 * Passes a non-null date so that both the creation column and the range column render.
 */
@Preview(showBackground = true)
@Composable
fun DatePreview() {
    SetupFakeDependencies()
    DateView(
        creationDate = Date(1632505600000),
        openingDate = Date(1732505600000),
        date = Date(1832505600000),
    )
}
