/*
 * Builds the body of a credit-limit approval detail screen in Compose. The body view resolves
 * AppSettingsService and TranslationService from the shared resolver, wraps the card number and
 * the formatted cardholder name into CreditLimitCardViewData for CreditLimitCardView, and then
 * shows the comments, one timeline row per approver and, under a condition, the approve and
 * decline buttons. ApproverTimelineView picks a row colour from the approver's workflow status,
 * and ApprovalButtons resolves its own translations. CreditLimitDetailView calls
 * SetupFakeDependencies first, then feeds fixed sample models through the list and detail mappers
 * into the body view.
 */
package com.pelvinex.sce.approvals.creditlimitapprovaldetail.view

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics

import com.pelvinex.sce.approvals.creditlimitapprovaldetail.viewmodel.CreditLimitApprovalDetailApproverViewModel
import com.pelvinex.sce.approvals.creditlimitapprovaldetail.viewmodel.toCreditLimitApprovalDetailsViewModel
import com.pelvinex.sce.approvals.creditlimitapprovallist.viewmodel.CreditLimitApprovalListItemViewModel
import com.pelvinex.sce.approvals.creditlimitapprovallist.viewmodel.mapCreditLimitRequestApprovalListViewModel
import com.pelvinex.sce.approvals.shared.model.ActionedApprover
import com.pelvinex.sce.approvals.shared.model.CardHolderInfo
import com.pelvinex.sce.approvals.shared.model.CardInfo
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalDetails
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalSummary
import com.pelvinex.sce.approvals.shared.model.PendingApprover
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.shared.view.TimelineApproverView
import com.pelvinex.sce.approvals.shared.view.TimelineColor
import com.pelvinex.sce.approvals.shared.view.TimelineItemView
import com.pelvinex.sce.approvals.shared.viewmodel.TimelineApproverViewModel
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsPageButton
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import unnamed.CreditLimitCardView
import unnamed.CreditLimitCardViewData

/**
 * Renders the body of the Credit Limit Approval Detail screen:
 * the credit-limit card, the comments block, the approvers timeline,
 * and (when actionable) the Approve / Decline buttons.
 */
@Composable
fun CreditLimitApprovalDetailBodyView(
    modifier: Modifier,
    creditLimitItemData: CreditLimitApprovalListItemViewModel,
    approverDetails: CreditLimitApprovalDetailApproverViewModel,
    onApproveActionCallBack: () -> Unit,
    onDeclineActionCallBack: () -> Unit,
) {
    // These are resolved in the composable body, so each recomposition asks the resolver again.
    // Both services must already be registered, as CreditLimitDetailView arranges through
    // SetupFakeDependencies.
    val resources = resolver.resolve<AppSettingsService>()
    val translationService = resolver.resolve<TranslationService>()

    // Each label is used twice: as the visible caption and as the first part of its field's
    // content description.
    val cardNumberLbl = translationService.Translate("Common.CardNumber", defaultValue = "Card number")
    val cardholderNameLbl = translationService.Translate("Common.CardholderName", defaultValue = "Cardholder name")

    Column(
        modifier = modifier
            .padding(horizontal = MdsDimension.regular),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Gather required data for presentation

        val cardHolderName = resources.FormatName(
            forename = creditLimitItemData.cardHolderForename,
            surname = creditLimitItemData.cardHolderSurname
        )

        // The first twelve digits are masked with a fixed prefix. A cardNumber of "5678" shows as
        // "**** **** **** 5678". The spoken description is the label, a newline, and the
        // "Common.CardLastFourDigits" translation, which gets the digits as its "Digits" argument
        // and whose default text ends with the same digits.
        val cardNumber = CreditLimitCardViewData(
            label = cardNumberLbl,
            data = "**** **** **** ${creditLimitItemData.cardNumber}",
            contentDescription = "$cardNumberLbl \n ${translationService.Translate("Common.CardLastFourDigits", mutableMapOf(Pair("Digits", creditLimitItemData.cardNumber)), "Card last four digits ${creditLimitItemData.cardNumber}")}"
        )
        // The FormatName result fills both the visible value and the spoken description, so screen
        // readers hear the same name that is displayed.
        val cardholderName = CreditLimitCardViewData(
            label = cardholderNameLbl,
            data = cardHolderName,
            contentDescription = "$cardholderNameLbl \n $cardHolderName"
        )

        // Showing Card and Card Holder Information
        CreditLimitCardView(
            cardHolder = cardholderName,
            cardNumber = cardNumber,
            modifier = Modifier
                .padding(vertical = MdsDimension.giant)
                .align(Alignment.CenterHorizontally)
        )

        val commentTitle = translationService.Translate("Chcm.Comments", defaultValue = "Comment")

        // The heading semantics plus focusable let accessibility navigation stop on this title and
        // treat it as a section heading.
        MdsLabel(
            text = commentTitle,
            modifier = Modifier
                .padding(bottom = MdsDimension.regular)
                .semantics { heading() }
                .focusable(),
            style = mdsTypography.h3,
        )

        // The approver's comment text is shown as plain body text with no heading semantics, but
        // it can still take focus so it is read out on its own.
        MdsLabel(
            text = approverDetails.comments,
            modifier = Modifier
                .padding(bottom = MdsDimension.large)
                .focusable(),
            style = mdsTypography.body1,
        )

        val approversLabel = translationService.Translate("Approvals.Approvers", defaultValue = "Approvers")

        MdsLabel(
            text = approversLabel,
            modifier = Modifier
                .padding(bottom = MdsDimension.regular)
                .semantics { heading() }
                .focusable(),
            style = mdsTypography.h3,
        )

        // TimelineView Implementation to show list of approvers and their statuses

        for ((index, item) in approverDetails.approvers.withIndex()) {
            // Each row gets its own position and the total approver count, so the timeline item
            // knows where it sits in the list. isUserRequester is passed by position as the fourth
            // argument.
            ApproverTimelineView(
                index = index,
                item = item,
                size = approverDetails.approvers.size,
                approverDetails.isUserRequester,
            )
        }
        Spacer(Modifier.height( MdsDimension.regular))

        // Comparing with false shows the buttons only when both flags are explicitly false. A
        // read-only request, a requester viewing their own request, or a null flag all hide them.
        if (approverDetails.isReadonly == false && approverDetails.isUserRequester == false) {

            ApprovalButtons(
                onApprove = onApproveActionCallBack,
                onDecline = onDeclineActionCallBack,
            )
        }
    }
}

@Composable
fun ApproverTimelineView(
    index: Int,
    item: TimelineApproverViewModel,
    size: Int,
    isUserRequester: Boolean?,
) {
    // A val with no initializer is allowed here because every branch below assigns it exactly
    // once. Approved maps to GREEN, Pending maps to ORANGE, and every other status falls through
    // to RED.
    val timelineColor: Color
    if (item.status == WorkflowStatus.Approved) {
        timelineColor = TimelineColor.GREEN
    } else if (item.status == WorkflowStatus.Pending) {
        timelineColor = TimelineColor.ORANGE
    } else {
        timelineColor = TimelineColor.RED
    }

    // The dash pattern draws 5 px and skips 5 px. The phase of 10 equals one full 5 + 5 interval,
    // so the pattern starts exactly as it would at phase 0.
    TimelineItemView(
        index = index,
        size = size,
        drawColor = timelineColor,
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(5f, 5f), 10f),
    ) {
        // The row content gets the approver model and the requester flag unchanged, so any
        // difference in how the row is shown to the requester is handled inside
        // TimelineApproverView.
        TimelineApproverView(item, isUserRequester)
    }
}

@Composable
fun ApprovalButtons(onApprove: () -> Unit, onDecline: () -> Unit) {
    // This resolves the service again rather than taking it from the caller, so the function also
    // works when called on its own.
    val translationService = resolver.resolve<TranslationService>()
    val approveButtonText = translationService.Translate("Approvals.ApprovalRule.Options.Approve", defaultValue = "Approve")

    // The filled page button is emitted first, so Approve sits above the flat Decline button in
    // the caller's Column. Both buttons fill the width and share the same bottom padding.
    MdsPageButton(
        onClick = { onApprove() },
        text = approveButtonText,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = MdsDimension.regular),
    )

    val declineButtonText = translationService.Translate("Approvals.ApprovalRule.Options.Decline", defaultValue = "Decline")
    MdsFlatButton(
        onClick = { onDecline() },
        text = declineButtonText,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = MdsDimension.regular),
    )
}

/**
 * Renders the body view with hard-coded domain objects and no-op callbacks, going through the same
 * mappers that live data would use.
 */
@Composable
fun CreditLimitDetailView() {
    // This runs before anything calls resolver.resolve, both here and inside the body view,
    // because those calls need registered services.
    SetupFakeDependencies()

    // The trailing 'Z' is quoted as a literal, so the parser ignores it as a zone marker. Setting
    // UTC on the next line is what makes the parsed timestamps read as UTC instead of device-local
    // time.
    val dateFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        Locale.getDefault()
    )
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")

    val cardInfo = CardInfo(issuer = "MasterCard", lastFourDigits = "5678", originalCardAmount = 1234.00)
    val cardHolderInfo = CardHolderInfo(forename = "John", surname = "Doe")

    val chcmApprovalSummary = ChcmApprovalSummary(
        amount = 500.00,
        card = cardInfo,
        cardholder = cardHolderInfo,
        currency = "USD",
        dateCreated = dateFormat.parse("2024-07-04T07:37:57.175Z"),
        description = "Test User",
        requestId = 3,
        dateActioned = dateFormat.parse("2024-07-04T07:37:57.175Z"),
        status = WorkflowStatus.Approved
    )

    // The summary is turned into the list-item view model whose card and cardholder fields feed
    // the credit-limit card at the top of the body.
    val creditLimitApprovalDetailData = mapCreditLimitRequestApprovalListViewModel(
        chcmApprovalSummary
    )

    // This sample has three pending approvers and one approved actioned approver. The detail
    // mapper uses them to produce the approver list that drives the timeline rows.
    val pendingApproversList = listOf(
        PendingApprover(forename = "john", surname = "lang"),
        PendingApprover(forename = "doe", surname = "lang"),
        PendingApprover(forename = "doe", surname = "lang")
    )

    val actionedApproversList = listOf(
        ActionedApprover(
            forename = "sampleuser",
            surname = "sampleactioner",
            actionedDate = dateFormat.parse("2024-07-23T06:40:40.281Z"),
            notes = "",
            approvalStatus = WorkflowStatus.Approved
        )
    )

    // Both flags are false, so the body's button condition is met as long as the mapper keeps
    // these values.
    val chcmApprovalDetails = ChcmApprovalDetails(
        pendingApprovers = pendingApproversList,
        actionedApprovers = actionedApproversList,
        comments = "Test Comments",
        isUserRequester = false,
        isReadonly = false
    )

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The callbacks do nothing, so tapping Approve or Decline in this sample has no effect.
        CreditLimitApprovalDetailBodyView(
            modifier = Modifier,
            creditLimitItemData = creditLimitApprovalDetailData,
            approverDetails = toCreditLimitApprovalDetailsViewModel(
                chcmApprovalDetails
            ),
            onApproveActionCallBack = {},
            onDeclineActionCallBack = {},
        )
    }
}
