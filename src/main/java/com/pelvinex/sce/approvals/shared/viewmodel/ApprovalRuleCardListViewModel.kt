/*
 * Builds the view model for a transaction's list of approval rule cards from its approval rules.
 * fromApprovalRules maps each rule to a card view model. It then derives the counts and the
 * Approve/Decline button visibility from the same list. The two button actions are wrapped as
 * no-argument lambdas bound to the transaction reference. Those lambdas capture the rule list, so
 * the buttons act on the list given at build time.
 */
package com.pelvinex.sce.approvals.shared.viewmodel

import com.pelvinex.sce.approvals.shared.interfaces.ApprovalDetailCallback
import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus.ApprovalRequired
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus.CommentsSubmitted
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus.InformationRequired
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService

data class ApprovalRuleCardListViewModel(
    val transactionRef: String,
    val approvalRuleCardsViewModel: List<ApprovalRuleCardViewModel>?,
    val numberOfApprovalRulesForApproveButton: Int = 0,
    val numberOfApprovalRulesPending: Int,
    val showApproveButton: Boolean = false,
    val showDeclineButton: Boolean = false,
    val onApproveButtonCallback: (() -> Unit)?,
    val onDeclineButtonCallback: (() -> Unit)?
) {
    companion object {
        /**
         * The caller's two-argument approve callback is passed to each card and is also driven by
         * the list-level Approve button, while the reset callback goes only to the cards.
         */
        fun fromApprovalRules(
            translationService: TranslationService,
            appSettingsService: AppSettingsService,
            transactionRef: String,
            approvalRules: List<ApprovalRule>,
            onApproveButtonCallback: ((workflowRule: String?, approvalId: Int?) -> Unit)?,
            onResetButtonCallback: ((workflowRule: String?, approvalId: Int?) -> Unit)?,
            callback: ApprovalDetailCallback?,
            approvalListType: ApprovalListType
        ): ApprovalRuleCardListViewModel {
            // An empty list also takes the else branch, so the callback receives nulls for zero
            // rules as well as for several.
            fun onApproveButtonCallback(transactionRef: String) {
                // If one card then approve transaction for that card, otherwise invoke the callback without a rule
                if (approvalRules.size == 1) {
                    val approvalRule = approvalRules.single()
                    onApproveButtonCallback?.invoke(approvalRule.workflowRule, approvalRule.approvalId)
                } else {
                    onApproveButtonCallback?.invoke(null, null)
                }
            }

            // single() throws unless the list holds exactly one rule, and showDeclineButton
            // returns true only in that case. workflowRule is parsed to an Int for the decline
            // callback.
            fun onDeclineButtonCallback(transactionRef: String) {
                val approvalRule = approvalRules.single()
                callback?.onTransactionDeclined(
                    transactionRef,
                    approvalRule.workflowRule.toInt(),
                    approvalRule.approvalId
                )
            }

            // Every card is told whether it sits among several rules, so a two-rule list passes
            // true to both cards and a one-rule list passes false.
            val approvalRuleCardsViewModel = approvalRules.map {
                ApprovalRuleCardViewModel.fromApprovalRule(
                    translationService,
                    appSettingsService,
                    transactionRef,
                    it,
                    approvalRules.size > 1,
                    onApproveButtonCallback,
                    onResetButtonCallback,
                    callback,
                    approvalListType
                )
            }

            return ApprovalRuleCardListViewModel(
                transactionRef = transactionRef,
                approvalRuleCardsViewModel = approvalRuleCardsViewModel,
                numberOfApprovalRulesForApproveButton = numberOfApprovalRulesForApproveButton(approvalRules),
                numberOfApprovalRulesPending = numberOfApprovalRulesPending(approvalRules),
                showApproveButton = showApproveButton(approvalRules),
                showDeclineButton = showDeclineButton(approvalRules,approvalListType),
                onApproveButtonCallback = { onApproveButtonCallback(transactionRef) },
                onDeclineButtonCallback = { onDeclineButtonCallback(transactionRef) }
            )
        }

        /**
         * Counts rules whose isApproveAllAllowed flag is set, so three rules with one flagged give
         * 1.
         */
        private fun numberOfApprovalRulesForApproveButton(approvalRules: List<ApprovalRule>): Int {
            return approvalRules.filter { it.isApproveAllAllowed }.size
        }

        /**
         * A rule counts as pending when its approver role status is ApprovalRequired,
         * CommentsSubmitted or InformationRequired. The same set is rebuilt in showApproveButton
         * and showDeclineButton, so a change must be made in all three places.
         */
        private fun numberOfApprovalRulesPending(approvalRules: List<ApprovalRule>): Int {
            val pendingStatusList =
                listOf(ApprovalRequired, CommentsSubmitted, InformationRequired)
            return approvalRules.filter { it.approverWorkflowRoleStatus in pendingStatusList }.size
        }

        private fun showApproveButton(approvalRules: List<ApprovalRule>): Boolean {
            val pendingStatusList =
                listOf(ApprovalRequired, CommentsSubmitted, InformationRequired)

            // With one rule the button shows when that rule is pending. With several it shows when
            // at least one allows approve-all, whatever the statuses. An empty list hides it.
            return when {
                approvalRules.size == 1 -> approvalRules.single().approverWorkflowRoleStatus in pendingStatusList
                approvalRules.size > 1 -> numberOfApprovalRulesForApproveButton(approvalRules) > 0
                else -> false
            }
        }

        private fun showDeclineButton(
            approvalRules: List<ApprovalRule>,
            approvalListType: ApprovalListType
        ): Boolean {
            // Zero or several rules hide the Decline button.
            val approvalRule =
                approvalRules.singleOrNull() ?: return false

            // Only Expense lists honour the issuer and company disable flags, and either flag
            // being set hides the button. Other list types ignore both.
            val shouldShowForExpenses =
                when (approvalListType) {
                    ApprovalListType.Expense ->
                        !(approvalRule.hasIssuerDisabledDeclineApprovalRule || approvalRule.hasCompanyDisabledDeclineApprovalRule)
                    else -> true
                }

            val pendingStatusList = listOf(
                ApprovalRequired,
                CommentsSubmitted,
                InformationRequired
            )

            return approvalRule.approverWorkflowRoleStatus in pendingStatusList && shouldShowForExpenses
        }
    }
}
