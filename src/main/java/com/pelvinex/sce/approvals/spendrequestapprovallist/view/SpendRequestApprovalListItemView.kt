/*
 * Draws one tappable row of a spend request approval list from a
 * SpendRequestApprovalListItemViewModel. The top line shows the formatted requester name and a
 * payment type badge. Below it, a fixed icon sits beside the title, date range and amount, an
 * optional response-received line, and a footer. The footer holds the created or actioned date,
 * policy and receipt icons, and a status badge for completed items. Several helpers resolve
 * TranslationService or AppSettingsService from `resolver` while composing, so those services must
 * be registered first; the preview calls SetupFakeDependencies for this. The TransactionType
 * chooses the date wording and whether a status badge appears, and a tap passes transactionRef to
 * onTap.
 */
package com.pelvinex.sce.approvals.spendrequestapprovallist.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.extension.paymentTypeBadge
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.spendrequestapprovallist.viewmodel.SpendRequestApprovalListItemViewModel
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsbadge.MdsBadge
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIcon
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIconStyle
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * List view composable for each spend request approval row item
 */
@Composable
fun SpendRequestApprovalListItemView(modifier: Modifier, listItem: SpendRequestApprovalListItemViewModel, transactionType: TransactionType, onTap: (String) -> Unit) {
    // This service is only handed to CommunicationStatusDetails; the other helpers resolve their
    // own instance.
    val translationService: TranslationService = resolver.resolve(TranslationService::class)
    // clickable comes before padding in the chain, so the padded margin is part of the tap target.
    Column(
        modifier = modifier
            .clickable { onTap(listItem.transactionRef) }
            .padding(MdsDimension.regular),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        ApprovalRequesterAndPaymentTypeBadge(listItem = listItem)

        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The caller's modifier is reused here, and again on the Spacer and the footer row, so
            // any size or padding the caller adds is also applied to those children. The icon tint
            // is a fixed RGB colour rather than a theme colour.
            MdsIcon(modifier = modifier.padding(end = MdsDimension.small), color = Color(118, 69, 1), painter = painterResource(id = listItem.icon), style = MdsIconStyle.LIST)
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // weight(1f) gives the details column whatever width is left after AmountView
                    // is measured, so a long title wraps instead of pushing the amount off the
                    // row.
                    ApprovalDetails(modifier = Modifier
                        .weight(1f)
                        .padding(end = MdsDimension.regular), listItem = listItem)
                    // Given a plain Modifier, this Spacer takes no space; the gap next to the
                    // amount comes from the end padding above.
                    Spacer(modifier = modifier)
                    AmountView(listItem = listItem)
                }

                // The response line is only composed when isResponseProvided is true, so the row
                // gets shorter when no response exists.
                if (listItem.isResponseProvided){
                    CommunicationStatusDetails(listItem = listItem, translationService)
                }

                StatusDateLabelAndApprovalDetails(modifier = modifier, listItem = listItem, transactionType = transactionType)
            }
        }
    }

}

@Composable
internal fun ApprovalRequesterAndPaymentTypeBadge(listItem: SpendRequestApprovalListItemViewModel) {
    // Resolved on each composition and used only to format the requester's forename and surname
    // into one display name.
    val appSettingsService: AppSettingsService = resolver.resolve(AppSettingsService::class)

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(bottom = MdsDimension.regular)
    ) {
            // weight(1f) lets the name fill the free width and keeps the badge pinned to the end
            // of the row.
            MdsLabel(
                text = appSettingsService.FormatName
                    (listItem
                    .employeeForename,
                    listItem
                    .employeeSurname),
                modifier = Modifier.weight(1f),
                color = MdsColor.gray,
                style = mdsTypography.body2
            )
            Spacer(modifier = Modifier)
            // width(IntrinsicSize.Max) sizes the badge to its text rather than letting the row
            // stretch it.
            MdsBadge(
                modifier = Modifier
                    .semantics {
                        // Screen readers get the payment type followed by a newline character.
                        contentDescription = listItem.paymentType + "\n"
                    }
                    .width(IntrinsicSize.Max)
                    .padding(start = MdsDimension.small),
                text = listItem.paymentType,
                color = MdsColor.paymentTypeBadge,
            )
    }
}

@Composable
fun ApprovalDetails(modifier: Modifier, listItem: SpendRequestApprovalListItemViewModel) {
    val translationService: TranslationService = resolver.resolve(TranslationService::class)
    // The caller's modifier carries the weight and end padding, so this column keeps the width
    // ApprovalDetails was given.
    Column(modifier, horizontalAlignment = Alignment.Start) {
        MdsLabel(text = listItem.approvalTitle, modifier = Modifier.semantics{ contentDescription = listItem.approvalTitle }, style = mdsTypography.h4)
        // The visible text joins the dates with " - ", e.g. "11/04/2024 - 27/04/2024". The spoken
        // text comes from a translation key whose map supplies the Start and End values for the
        // "{Start} to {End}" fallback format.
        MdsLabel(text = listItem.requestOpeningDate + " - " + listItem.requestClosingDate, modifier = Modifier.semantics(mergeDescendants = false) {
            contentDescription = translationService.Translate("Common.DateRangeNarrationPhraseFormat", mutableMapOf("Start" to listItem
                .requestOpeningDate, "End" to listItem
                .requestClosingDate),"{Start} to {End}" ) },
            color = MdsColor.gray, style = mdsTypography.body2)
    }
}

@Composable
fun CommunicationStatusDetails(listItem: SpendRequestApprovalListItemViewModel, translationService: TranslationService) {
    // Translated once and used both as the visible label and as the box's description; note that
    // the fallback text ends with a space.
    val communicationStatusLabel = translationService.Translate("Approvals.ResponseReceivedTag", null, "Response received ")
    // The box carries the only description, since the icon's is null and the label's semantics are
    // cleared. This means a screen reader announces the phrase once, not twice.
    Box(modifier = Modifier.semantics(mergeDescendants = false) {
         contentDescription = communicationStatusLabel
        },
        contentAlignment = Alignment.TopStart) {
        Row(modifier = Modifier.padding(top = MdsDimension.xSmall, bottom = MdsDimension.xSmall), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Icon(painter = painterResource(R.drawable.ic_chat), contentDescription = null, modifier = Modifier.padding(end = MdsDimension.xSmall))
                MdsLabel(
                    text = communicationStatusLabel,
                    color = MdsColor.gray,
                    modifier = Modifier.clearAndSetSemantics { },
                    style = mdsTypography.body2
                )
        }

    }
}

@Composable
fun AmountView(listItem: SpendRequestApprovalListItemViewModel) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
        // maxLines = 1 keeps large amounts such as "100,000.00" on a single line, with the
        // currency code below.
        MdsLabel(text = listItem.approvalAmount, style = mdsTypography.h4, maxLines = 1)
        MdsLabel(text = listItem.currencyCode, color = MdsColor.gray, style = mdsTypography.body2)
    }
}

@Composable
fun DateLabel(modifier: Modifier, listItem: SpendRequestApprovalListItemViewModel, transactionType: TransactionType, translationService: TranslationService) {
    var dateLabel = ""
    if (transactionType == TransactionType.Todo) {
        dateLabel = translationService.Translate("Approvals.CreatedDate", null, "Created") +" "+ listItem.creationDate
    } else {
        dateLabel = translationService.Translate("Approvals.ActionedDate", null, "Actioned") +" "+ listItem.creationDate
    }
    // The caller's modifier goes on the label, not the Box; StatusDateLabelAndApprovalDetails uses
    // it to centre the label vertically.
    Box(contentAlignment = Alignment.Center) {
        MdsLabel(
            text = dateLabel,
            color = MdsColor.gray,
            modifier = modifier,
            style = mdsTypography.body2
        )
    }
}

@Composable
fun ApprovalIcons(listItem: SpendRequestApprovalListItemViewModel, translationService: TranslationService) {
    Row(horizontalArrangement = Arrangement.spacedBy(MdsDimension.small), verticalAlignment = Alignment.CenterVertically) {
        // Each icon appears only when its flag is set, so with both flags false this Row is empty.
        // Color.Unspecified keeps the drawables' own colours.
        if (listItem.hasPolicyAlerts) {
            Icon(
                painter = painterResource(R.drawable.ic_policy_breach),
                contentDescription = null,
                modifier = Modifier.clearAndSetSemantics { contentDescription= translationService.Translate("Approvals.PolicyAlerts", null, "Policy Alerts")},
                tint = Color.Unspecified
            )
        }
        // clearAndSetSemantics swaps the null contentDescription for a translated phrase, so each
        // icon is still announced.
        if (listItem.imagesAttached) {
            Icon(
                painter = painterResource(R.drawable.ic_receipt),
                contentDescription = null,
                modifier = Modifier.clearAndSetSemantics { contentDescription = translationService.Translate("Approvals.ReceiptLinked", null, "Receipt Linked")},
                tint = Color.Unspecified
            )
        }
    }
}

@Composable
fun ApprovalBadge(listItem: SpendRequestApprovalListItemViewModel, transactionType: TransactionType, translationService: TranslationService) {
    // A badge is drawn only for Completed transactions with a non-null status. In the preview, the
    // Pending item with status Approved shows no badge, while both Completed items do.
    if(listItem.workflowStatus != null && transactionType == TransactionType.Completed){
        // Approved maps to green and Declined to red. Any other WorkflowStatus value falls into
        // the else branch and is labelled Pending in orange.
        val (badgeLabel, badgeColor) = when(listItem.workflowStatus){
            WorkflowStatus.Approved -> Pair(translationService.Translate("Approvals.Approved", null, "Approved"), MdsColor.Badge.green)
            WorkflowStatus.Declined -> Pair(translationService.Translate("Approvals.Declined", null, "Declined"), MdsColor.Badge.red)
            else -> Pair(translationService.Translate("Approvals.Pending", null, "Pending"), MdsColor.Badge.orange)
        }

        // The semantics description repeats the translated label so the badge reads the same as it
        // looks.
        MdsBadge(text = badgeLabel, color = badgeColor, modifier = Modifier.semantics(mergeDescendants = false) {
            contentDescription = badgeLabel });
    }
}

@Composable
fun StatusDateLabelAndApprovalDetails(modifier: Modifier, listItem: SpendRequestApprovalListItemViewModel, transactionType: TransactionType){
    // One resolved service is shared by DateLabel, ApprovalIcons and ApprovalBadge.
    val translationService: TranslationService = resolver.resolve(TranslationService::class)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = MdsDimension.regular),
        horizontalArrangement = Arrangement.spacedBy(MdsDimension.small), verticalAlignment = Alignment.CenterVertically) {
        // This inner Row takes the remaining width via weight(1f), so the icons and badge keep
        // their natural size at the end of the footer.
        Row(modifier = Modifier
            .weight(1f)
            .padding(end = MdsDimension.small), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Modifier.align comes from the enclosing RowScope and centres the date vertically,
            // although this Row aligns its children to the top.
            DateLabel(Modifier.align(Alignment.CenterVertically), listItem = listItem, transactionType = transactionType, translationService= translationService)
        }
        ApprovalIcons(listItem = listItem, translationService)
        ApprovalBadge(listItem = listItem, transactionType = transactionType, translationService= translationService)

    }
}

/***
 *   Renders the component with mock data to view on studio preview.
 */
@Preview(showBackground = true)
@Composable
fun SpendRequestApprovalListItemPreview() {
    // Must run before any row is composed, because the composables resolve TranslationService and
    // AppSettingsService from `resolver`.
    SetupFakeDependencies()
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SpendRequestApprovalListItemView(
            Modifier, SpendRequestApprovalListItemViewModel(
                "123","Sam","Taylor","{Payment type}","Trip to Wellington","11/04/2024", "27/04/2024", R.drawable.ic_virtual_card, true, "12 Feb 2024", "5,000.00", "NZD", null, true, true
                ),TransactionType.Todo, { }
        )

        // Pending with status Approved: the footer shows "Actioned" and no badge, since badges
        // need Completed.
        SpendRequestApprovalListItemView(
            Modifier, SpendRequestApprovalListItemViewModel(
                "1234","Sam","Taylor","{Payment type}","Trip to Wellington with longer text and longer text and longer text and longer text. Even more longer to view it in landscape on a big device.","11/04/2024","27/04/2024", R.drawable.ic_virtual_card, false, "12 Feb 2024", "100,000.00", "NZD", WorkflowStatus.Approved, true, true
            ),TransactionType.Pending, { }
        )

        SpendRequestApprovalListItemView(
            Modifier, SpendRequestApprovalListItemViewModel(
                "12345","Sam","Taylor","{Payment type}","One more list item","11/04/2024","27/04/2024", R.drawable.ic_virtual_card, false, "Twelfth February Two Thousand and Twenty Four", "100,000.00", "NZD", WorkflowStatus.Declined, true, true
            ),TransactionType.Completed, { }
        )

        SpendRequestApprovalListItemView(
            Modifier, SpendRequestApprovalListItemViewModel(
                "12345","Sam","Taylor","{Payment type}","One more list item","11/04/2024","27/04/2024", R.drawable.ic_virtual_card, false, "Twelfth February Two Thousand and Twenty Four", "100,000.00", "NZD", WorkflowStatus.Approved, true, true
            ),TransactionType.Completed, { }
        )
    }
}
