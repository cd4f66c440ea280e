package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.viewmodel.ApprovalRuleCardViewModel
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.LocaleInfoHelper
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * One approval rule: its description and amount condition with the approver's status, the
 * approvers, the latest comment with a link to all comments, and the rule's own actions. A null
 * action in the model hides its button; view-only and locked rules offer no approve, decline or
 * query. Decline goes to onDeclineCallBack with this rule's workflowRule and approvalId.
 */
@Composable
fun ApprovalRuleCardView(model: ApprovalRuleCardViewModel, onDeclineCallBack: (workFlowRule: String, approvalId: Int) -> Unit) {
    val translationService = resolver.resolve(TranslationService::class)
    val appSettingsService = resolver.resolve(AppSettingsService::class)
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        backgroundColor = MdsColor.white,
        elevation = 2.dp
    ) {
        Column {
            Column(
                modifier = Modifier.fillMaxWidth().background(Color(0x09000000)).padding(MdsDimension.regular),
                verticalArrangement = Arrangement.spacedBy(MdsDimension.xSmall)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(MdsDimension.small)
                ) {
                    ApprovalRuleWorkflowIconView(model.approverWorkflowRoleStatus)
                    MdsLabel(model.description, modifier = Modifier.weight(1f).semantics { heading() }, style = mdsTypography.h4)
                }
                model.amountDescription?.let { MdsLabel(it, color = MdsColor.gray, style = mdsTypography.body2) }
                ApprovalWorkflowStatusBadgeView(model.approverWorkflowRoleStatus)
            }
            Divider(color = MdsColor.divider)
            Column(
                modifier = Modifier.fillMaxWidth().padding(MdsDimension.regular),
                verticalArrangement = Arrangement.spacedBy(MdsDimension.small)
            ) {
                if (model.approvers.isNotEmpty()) {
                    MdsLabel(
                        translationService.Translate("Approvals.Approvers", defaultValue = "Approvers"),
                        color = MdsColor.gray,
                        style = mdsTypography.body2
                    )
                    model.approvers.forEach { MdsLabel(appSettingsService.FormatName(it.foreName, it.surname)) }
                }
                model.latestComment?.let { comment ->
                    Column(modifier = Modifier.semantics(mergeDescendants = true) {}) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(MdsDimension.small)
                        ) {
                            Icon(painter = painterResource(id = R.drawable.ic_chat), contentDescription = null, tint = Color.Unspecified)
                            MdsLabel(
                                appSettingsService.FormatName(comment.employeeForename, comment.employeeSurname),
                                modifier = Modifier.weight(1f),
                                maxLines = 1,
                                color = MdsColor.gray
                            )
                            MdsLabel(LocaleInfoHelper.formatDateTime(comment.messageTimestamp), color = MdsColor.gray)
                        }
                        MdsLabel(comment.messageContent, modifier = Modifier.padding(top = MdsDimension.small))
                    }
                }
                model.onShowAllComments?.let { showAllComments ->
                    MdsFlatButton(
                        text = translationService.Translate("Approvals.ApprovalRule.Comments", defaultValue = "Comments"),
                        onClick = showAllComments,
                        trailingIcon = `ComposableSingletons$ApprovalRuleCardViewKt`.lambda_1
                    )
                }
            }
            val canAct = !model.isViewOnly && !model.isLocked
            val onApprove = model.onApprove.takeIf { canAct && model.showApproveButton }
            val onQuery = model.onQuery.takeIf { canAct }
            val showDecline = canAct && model.showDeclineButton
            if (onApprove != null || onQuery != null || showDecline || model.onReset != null) {
                Divider(color = MdsColor.divider)
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = MdsDimension.small),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    onApprove?.let {
                        MdsFlatButton(
                            text = translationService.Translate("Approvals.ApprovalRule.Options.Approve", defaultValue = "Approve"),
                            onClick = it,
                            leadingIcon = `ComposableSingletons$ApprovalRuleCardViewKt`.lambda_2
                        )
                    }
                    if (showDecline) {
                        MdsFlatButton(
                            text = translationService.Translate("Approvals.ApprovalRule.Options.Decline", defaultValue = "Decline"),
                            onClick = { onDeclineCallBack(model.workflowRule, model.approvalId) },
                            leadingIcon = `ComposableSingletons$ApprovalRuleCardViewKt`.lambda_3
                        )
                    }
                    onQuery?.let {
                        MdsFlatButton(
                            text = translationService.Translate("Approvals.ApprovalRule.Options.Query", defaultValue = "Query"),
                            onClick = it
                        )
                    }
                    model.onReset?.let {
                        MdsFlatButton(
                            text = translationService.Translate("Approvals.ApprovalRule.Options.Reset", defaultValue = "Reset"),
                            onClick = it,
                            leadingIcon = `ComposableSingletons$ApprovalRuleCardViewKt`.lambda_4
                        )
                    }
                }
            }
        }
    }
}
