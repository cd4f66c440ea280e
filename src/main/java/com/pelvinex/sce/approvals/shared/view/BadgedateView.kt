/*
 * Renders the status area of a credit limit approval list item as three stacked parts: a colored
 * status badge, an issuer row with a card icon, and a line joining an action label with the item's
 * actioned date. The item's workflow status chooses the translated badge text, the action label
 * and the badge color. A null status is shown as Pending. All visible text goes through the
 * resolved TranslationService, which is given English defaults.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription

import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.creditlimitapprovallist.viewmodel.CreditLimitApprovalListItemViewModel
import com.pelvinex.sce.approvals.shared.extension.badgeColorForWorkflowStatus
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.mobiledesignsystem.components.mdsbadge.MdsBadge
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
internal fun BadgeDateView(creditLimitItemData: CreditLimitApprovalListItemViewModel) {
    // The TranslationService is looked up through the global resolver each time this composable
    // runs.
    val translationService = resolver.resolve(TranslationService::class)
    // Falling back to Pending keeps the badge color and labels defined when the item has no
    // status.
    val status = creditLimitItemData.status ?: WorkflowStatus.Pending
    var badgeStatus : String = ""
    val actionedDate : String = creditLimitItemData.actionedDate
    var actionLabel : String = ""
    // Only Pending, Approved and Declined set any text. Any other status leaves both strings
    // empty, so the badge is blank and the date line starts with a lone space.
    when(status){
        WorkflowStatus.Pending -> {
            badgeStatus = translationService.Translate("Approvals.Pending", defaultValue = "Pending")
            actionLabel = translationService.Translate("Approvals.Submitted", defaultValue = "Submitted")
        }
        WorkflowStatus.Approved -> {
            badgeStatus = translationService.Translate("Approvals.Approved", defaultValue = "Approved")
            // Approved and Declined share the ActionedDate key, while Pending uses Submitted, so
            // for pending items the date line reads as a submission date.
            actionLabel = translationService.Translate("Approvals.ActionedDate", defaultValue = "Actioned")
        }
        WorkflowStatus.Declined -> {
            badgeStatus = translationService.Translate("Approvals.Declined", defaultValue = "Declined")
            actionLabel = translationService.Translate("Approvals.ActionedDate", defaultValue = "Actioned")
        }
        else -> {

        }
    }

    // The badge color comes from the resolved status, so a null status gets the Pending color.
    MdsBadge(
        text = badgeStatus,
        color = status.badgeColorForWorkflowStatus,
        modifier = Modifier
            .focusable()
            .clearAndSetSemantics {
                contentDescription =
                    "${
                        translationService.Translate(
                            "Approvals.Status",
                            defaultValue = "Status"
                        )
                    }" + "  " + "${badgeStatus}"
            }
    )
    Row(
        modifier = Modifier.padding(top = MdsDimension.regular),
        horizontalArrangement = Arrangement.spacedBy(
            space = MdsDimension.small
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null description marks the card icon as decorative. The issuer label beside it carries
        // the readable text.
        Icon(painter = painterResource(id = R.drawable.ic_card), contentDescription = null)
        MdsLabel(
            text = creditLimitItemData.issuer,
            modifier = Modifier.focusable(),
            color = MdsColor.charcoal,
            style = mdsTypography.body2
        )
    }
    // Joins the label and date with one space; for example, an Approved item with date d reads
    // "Actioned d".
    MdsLabel(
        text = actionLabel.plus(" ").plus(actionedDate),
        modifier = Modifier
            .padding(top = MdsDimension.xSmall)
            .focusable(),
        color = MdsColor.charcoal,
        style = mdsTypography.body2
    )
}
