/*
 * Renders one row of a credit limit approval list in Compose: a tappable column with a header (the
 * cardholder name and a fixed credit-limit badge), then an icon beside the description, card and
 * requested amount, then a footer with a date and the workflow status. Every sub-composable takes
 * the same list item view model and resolves its own services from the shared resolver during
 * composition, so no service is passed down. The transaction type reaches only the footer, where
 * it picks the wording of the date label. No state is held here, and a tap anywhere on the row
 * calls the navigation callback.
 */
package com.pelvinex.sce.approvals.creditlimitapprovallist.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.unit.dp

import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.creditlimitapprovallist.viewmodel.CreditLimitApprovalListItemViewModel
import com.pelvinex.sce.approvals.shared.extension.creditLimitBadge
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mobiledesignsystem.components.mdsbadge.MdsBadge
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIcon
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIconStyle
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun CreditLimitApprovalListItemView(
    modifier: Modifier,
    listItem: CreditLimitApprovalListItemViewModel,
    transactionType: TransactionType,
    onNavigateToApprovalDetail: () -> Unit,
) {
    // Clickable comes before the padding, so the tap area also covers the horizontal padding.
    Column(
        modifier
            .clickable(onClick = { onNavigateToApprovalDetail() })
            .padding(horizontal = MdsDimension.regular),
    ) {
        ApprovalRequesterAndPaymentTypeBadge(listItem)

        Row(verticalAlignment = Alignment.Top) {
            MdsIcon(
                modifier = Modifier.padding(end = MdsDimension.small),
                color = MdsColor.creditLimitBadge,
                painter = painterResource(listItem.icon),
                style = MdsIconStyle.LIST,
            )
            Column(Modifier.padding(bottom = MdsDimension.regular)) {
                Row(verticalAlignment = Alignment.Top) {
                    // Weight 1f gives the details all the width left after the amount column takes
                    // its natural width, so the amount stays at the right edge; the end padding
                    // keeps a long description from running into it.
                    ApprovalDetails(Modifier.weight(1f).padding(end = MdsDimension.regular), listItem)
                    Spacer(modifier)
                    AmountView(listItem)
                }
                DateLabelAndApprovalStatus(listItem, transactionType)
            }
        }
    }
}

@Composable
fun ApprovalRequesterAndPaymentTypeBadge(listItem: CreditLimitApprovalListItemViewModel) {
    val appSettingsService: AppSettingsService = resolver.resolve()
    val translationService: TranslationService = resolver.resolve()

    Row(
        modifier = Modifier
            .padding(bottom = MdsDimension.regular),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The displayed name comes from the app settings service, built from the forename and
        // surname; weight 1f lets it fill the row so the badge stays pinned at the end.
        MdsLabel(
            appSettingsService.FormatName(listItem.cardHolderForename, listItem.cardHolderSurname),
            modifier = Modifier.weight(1f),
            color = MdsColor.gray,
            style = mdsTypography.body2,
        )

        Spacer(modifier = Modifier)

        // This badge's text and colour are the same for every item; only the status badge in the
        // footer varies.
        MdsBadge(
            modifier = Modifier.padding(start = MdsDimension.small),
            text = translationService.Translate(
                "Approvals.CreditLimitLabel",
                defaultValue = "Credit Limit",
            ),
            color = MdsColor.creditLimitBadge,
        )
    }
}

@Composable
fun ApprovalDetails(modifier: Modifier, listItem: CreditLimitApprovalListItemViewModel) {
    val translationService: TranslationService = resolver.resolve()

    Column(modifier = modifier) {
        MdsLabel(
            listItem.description,
            style = mdsTypography.h4,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(MdsDimension.xSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The card icon is given an empty description, and the label beside it sets its own
            // spoken text.
            Icon(painterResource(R.drawable.ic_card), "")
            MdsLabel(
                "${listItem.issuer} (${listItem.cardNumber})",
                modifier = Modifier.clearAndSetSemantics {
                    contentDescription =
                        "${listItem.issuer} " + translationService.Translate(
                            "Common.CardLastFourDigits",
                            mutableMapOf("Digits" to listItem.cardNumber),
                            defaultValue = "Card last four digits ${listItem.cardNumber}",
                        )
                },
                color = MdsColor.gray,
                style = mdsTypography.body2,
            )
        }
    }
}

@Composable
fun AmountView(listItem: CreditLimitApprovalListItemViewModel) {
    val translationService: TranslationService = resolver.resolve()
    Column(horizontalAlignment = Alignment.End) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The arrow's description ("Change to") tells screen readers that the amount after it
            // is the requested new limit.
            Icon(
                painterResource(R.drawable.ic_arrow_right),
                translationService.Translate("Approvals.ChangeTo", defaultValue = "Change to"),
                tint = MdsColor.black,
            )
            Spacer(modifier = Modifier.width(4.dp))
            // MaxLines 1 keeps the amount on a single line however narrow the column gets.
            MdsLabel(
                listItem.requestedAmount,
                style = mdsTypography.h4,
                maxLines = 1,
            )
        }
        // The currency code sits under the amount, right-aligned by the column's End alignment.
        MdsLabel(
            listItem.currencyCode,
            color = MdsColor.gray,
            style = mdsTypography.body2,
        )
    }
}

@Composable
fun DateLabelAndApprovalStatus(listItem: CreditLimitApprovalListItemViewModel, transactionType: TransactionType) {
    val translationService: TranslationService = resolver.resolve()
    Row(verticalAlignment = Alignment.Top, modifier = Modifier.padding(top = MdsDimension.regular)) {
        MdsLabel(
            if (transactionType == TransactionType.Todo) {
                translationService.Translate("Approvals.Submitted", defaultValue = "Submitted") + " ${listItem.actionedDate}"
            } else {
                translationService.Translate("Approvals.ActionedDate", defaultValue = "Actioned") + " ${listItem.actionedDate}"
            },
            color = MdsColor.gray,
            style = mdsTypography.body2,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f)
                .padding(end = MdsDimension.regular),
        )

        // A null status shows no badge, and the date label then fills the whole row.
        listItem.status?.let { status ->
            val text: String
            // Text and color are declared without values and set exactly once in each when branch,
            // so a branch missing either one would not compile.
            val color: Color

            // Only Declined (red) and Approved (green) get their own badge; every other status,
            // present or future, shows an orange Pending badge.
            when (status) {
                WorkflowStatus.Declined -> {
                    text = translationService.Translate("Approvals.Declined", defaultValue = "Declined")
                    color = MdsColor.Badge.red
                }
                WorkflowStatus.Approved -> {
                    text = translationService.Translate("Approvals.Approved", defaultValue = "Approved")
                    color = MdsColor.Badge.green
                }
                else -> {
                    text = translationService.Translate("Approvals.Pending", defaultValue = "Pending")
                    color = MdsColor.Badge.orange
                }
            }

            // Centre alignment lines the badge up with the date label even when the label wraps
            // onto more lines.
            MdsBadge(
                modifier = Modifier.align(alignment = Alignment.CenterVertically),
                text = text,
                color = color,
            )
        }
    }
}
