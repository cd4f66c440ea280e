package com.pelvinex.sce.approvals.shared.viewmodel

import com.google.gson.Gson
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalDetailCallback
import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.CommunicationHistoryMessage
import com.pelvinex.sce.approvals.shared.model.TransactionApproverDetails
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.utils.LocaleInfoHelper

/**
 * One approval rule card. A null action hides its button; decline goes through the card view's own
 * callback with this card's workflowRule and approvalId.
 */
class ApprovalRuleCardViewModel(
    val onShowAllComments: (() -> Unit)?,
    val onApprove: (() -> Unit)?,
    val onQuery: (() -> Unit)?,
    val showDeclineButton: Boolean,
    val onReset: (() -> Unit)?,
    val description: String,
    val approvalId: Int,
    val workflowRule: String,
    val amountDescription: String?,
    val showApproveButton: Boolean,
    val approvers: List<TransactionApproverDetails>,
    val latestComment: CommunicationHistoryMessage?,
    val isViewOnly: Boolean = false,
    val isLocked: Boolean = false,
    ruleStatus: WorkflowStatus,
) {
    val approverWorkflowRoleStatus: WorkflowStatus = ruleStatus

    companion object {
        private val pendingStatusList =
            listOf(WorkflowStatus.ApprovalRequired, WorkflowStatus.CommentsSubmitted, WorkflowStatus.InformationRequired)

        /**
         * With a single rule, the list's own Approve and Decline buttons act on it, so the card shows
         * them only when there are several rules. Reset is offered on an actioned rule when the
         * caller gives a reset action (expenses).
         */
        fun fromApprovalRule(
            translationService: TranslationService,
            appSettingsService: AppSettingsService,
            transactionRef: String,
            rule: ApprovalRule,
            hasMultipleRules: Boolean,
            onApprove: ((workflowRule: String?, approvalId: Int?) -> Unit)?,
            onReset: ((workflowRule: String?, approvalId: Int?) -> Unit)?,
            callback: ApprovalDetailCallback?,
            approvalListType: ApprovalListType,
        ): ApprovalRuleCardViewModel {
            val status = rule.approverWorkflowRoleStatus
            val canAct = status in pendingStatusList && !rule.readOnly && !rule.isApprovalLocked
            val isDeclineDisabled = approvalListType == ApprovalListType.Expense &&
                (rule.hasIssuerDisabledDeclineApprovalRule || rule.hasCompanyDisabledDeclineApprovalRule)
            val commentsTitle = translationService.Translate("Approvals.ApprovalRule.Comments", defaultValue = "Comments")

            fun viewComments(readOnly: Boolean) {
                callback?.viewCommentsPage(
                    commentsTitle, Gson().toJson(rule.messages), rule.workflowRule.toIntOrNull(),
                    transactionRef, rule.approvalId, readOnly,
                )
            }

            return ApprovalRuleCardViewModel(
                onShowAllComments = if (rule.messages.isNotEmpty()) { { viewComments(true) } } else null,
                onApprove = if (canAct && onApprove != null) { { onApprove(rule.workflowRule, rule.approvalId) } } else null,
                onQuery = if (canAct) { { viewComments(false) } } else null,
                showDeclineButton = hasMultipleRules && canAct && !isDeclineDisabled,
                onReset = if (onReset != null && !rule.readOnly && !rule.isApprovalLocked &&
                    (status == WorkflowStatus.Approved || status == WorkflowStatus.Declined)
                ) { { onReset(rule.workflowRule, rule.approvalId) } } else null,
                description = rule.workflowRuleDescription,
                approvalId = rule.approvalId,
                workflowRule = rule.workflowRule,
                amountDescription = amountDescription(translationService, rule),
                showApproveButton = hasMultipleRules && canAct,
                approvers = rule.approverList,
                latestComment = rule.messages.maxByOrNull { it.messageTimestamp },
                isViewOnly = rule.readOnly,
                isLocked = rule.isApprovalLocked,
                ruleStatus = status,
            )
        }

        /** Rule 0 has no amount condition; 1 is "less than", 2 "greater than", any other "between". */
        private fun amountDescription(translationService: TranslationService, rule: ApprovalRule): String? {
            val numberFormat = LocaleInfoHelper.numberFormat()
            return when (rule.workflowRuleAmountRule) {
                0 -> null
                1 -> translationService.Translate("Approvals.ApprovalRule.LessThan",
                    mutableMapOf("Amount" to numberFormat.format(rule.workflowRuleAmount1)), "Amount less than {Amount}")
                2 -> translationService.Translate("Approvals.ApprovalRule.GreaterThan",
                    mutableMapOf("Amount" to numberFormat.format(rule.workflowRuleAmount1)), "Amount greater than {Amount}")
                else -> translationService.Translate("Approvals.ApprovalRule.Between",
                    mutableMapOf(
                        "Amount1" to numberFormat.format(rule.workflowRuleAmount1),
                        "Amount2" to numberFormat.format(rule.workflowRuleAmount2),
                    ), "Amount between {Amount1} and {Amount2}")
            }
        }
    }
}
