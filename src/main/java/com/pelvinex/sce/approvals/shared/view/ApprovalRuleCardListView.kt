/*
 * Renders the approval-rules section of a screen: a heading, one card per card model held by
 * ApprovalRuleCardListViewModel, and, when the model asks for them, an approve button and a
 * decline button. All text comes from TranslationService, with an English default for each key.
 * Declines from the cards and from the decline button both go out through the same
 * onDeclineCallBack as a workflow rule and an approval id. Approve is handled by a callback stored
 * on the model itself. The preview registers fake dependencies first, so that the resolver calls
 * in the view and in the model factory can find their services.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.CommunicationHistoryMessage
import com.pelvinex.sce.approvals.shared.model.TransactionApproverDetails
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.shared.viewmodel.ApprovalRuleCardListViewModel
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsPageButton
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun ApprovalRuleCardListView(model: ApprovalRuleCardListViewModel?, onDeclineCallBack: (workFlowRule: String, approvalId: Int) -> Unit) {
    // The translation service is looked up through the resolver on every composition, so a
    // TranslationService must be registered before this view is first composed.
    val translateService = resolver.resolve(TranslationService::class)
    // The outer column pads only the left and right edges and puts a regular gap between the
    // heading, each card and the button block.
    Column(
        modifier = Modifier.padding(
            start = MdsDimension.regular,
            top = 0.dp,
            end = MdsDimension.regular,
            bottom = 0.dp
        ),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.regular),
        horizontalAlignment = Alignment.Start
    ) {
        // With a null model the column stays empty: no heading, no cards and no buttons are drawn.
        model?.let { model ->
            MdsLabel(
                text = translateService.Translate("Approvals.ApprovalRuleSectionTitle", defaultValue = "Approval rules"),
                style = mdsTypography.h3,
                modifier = Modifier.semantics { heading() }
            )
            // A null or empty card list draws no cards, but the heading still shows and the
            // buttons still depend only on the two flags.
            model.approvalRuleCardsViewModel?.forEach {
                // Each card's decline is passed straight through with its own workflow rule and
                // approval id, so the caller cannot tell a card decline from a button decline.
                ApprovalRuleCardView(model = it, onDeclineCallBack = { workFlowRule, i -> onDeclineCallBack(workFlowRule, i) })
            }
            // The inner centred column, with its extra top padding, is added only when at least
            // one button will show, so no gap is left when both are hidden.
            if (model.showApproveButton || model.showDeclineButton) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = MdsDimension.regular),
                    verticalArrangement = Arrangement.spacedBy(MdsDimension.regular),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (model.showApproveButton) {
                        // The approve label gets the count appended only when it is above one, so
                        // a count of 3 gives "Approve (3)" and a count of 1 gives "Approve". The
                        // same test picks the content description: for a count of 3 the template
                        // fills NumberOfItemsToApprove to read "Approve 3 rules", and otherwise it
                        // is an empty string. A tap does nothing when the model's approve callback
                        // is null.
                        MdsPageButton(
                            text = translateService.Translate("Approvals.ApprovalRule.Options.Approve", defaultValue = "Approve") + if (model.numberOfApprovalRulesForApproveButton > 1) " (${model.numberOfApprovalRulesForApproveButton})" else "",
                            { model.onApproveButtonCallback?.let { it1 -> it1() } },
                            modifier = Modifier.fillMaxWidth(),
                            contentDescription = if (model.numberOfApprovalRulesForApproveButton > 1) translateService.Translate("Approvals.ApproveRules", mutableMapOf("NumberOfItemsToApprove" to model.numberOfApprovalRulesForApproveButton.toString()), "Approve {NumberOfItemsToApprove} rules") else "",
                        )
                    }
                    if (model.showDeclineButton) {
                        // The decline button always acts on the first card in the list and sends
                        // that card's workflowRule and approvalId. If the list is null or empty, a
                        // tap does nothing.
                        MdsFlatButton(
                            text = translateService.Translate("Approvals.ApprovalRule.Options.Decline", defaultValue = "Decline"),
                            { model.approvalRuleCardsViewModel?.let{ it1 -> it1.firstOrNull()?.let { card -> onDeclineCallBack(card.workflowRule, card.approvalId) } } }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Design-time preview that draws the list from three sample rules. Their approvers, amounts and
 * statuses differ, and two of them carry message history.
 */
@Composable
@Preview(showBackground = true, showSystemUi = true, heightDp = 1500)
fun ApprovalRulesListPreview() {
    // This has to run before any resolver.resolve call below and in the view; otherwise the
    // lookups of TranslationService and AppSettingsService would have nothing to return.
    SetupFakeDependencies()

    // The model is built through the same factory the app uses, from an empty transactionRef and
    // three positional nulls. Which cards and buttons appear therefore depends on that factory's
    // rules, not on this preview.
    val model = ApprovalRuleCardListViewModel.fromApprovalRules(
        translationService = resolver.resolve(TranslationService::class),
        appSettingsService = resolver.resolve(AppSettingsService::class),
        transactionRef = "",
        approvalRules = listOf(
            ApprovalRule(
                approverList = listOf(
                    TransactionApproverDetails(
                        employeeNum = "scenarioaus1",
                        foreName = "Andrew",
                        surname = "Phillips",
                        workflowRoleStatus = WorkflowStatus.ApprovalRequired
                    ),
                    TransactionApproverDetails(
                        employeeNum = "scenarioaus5",
                        foreName = "Vanessa",
                        surname = "Jones",
                        workflowRoleStatus = WorkflowStatus.ApprovalRequired
                    )
                ),
                workflowRuleDescription = "Transactions over $100",
                workflowRuleAmount1 = 220.00,
                approverWorkflowRoleStatus = WorkflowStatus.Approved,
                messages = emptyList()
            ),
            ApprovalRule(
                approverList = listOf(
                    TransactionApproverDetails(
                        employeeNum = "scenarioaus1",
                        foreName = "Andrew",
                        surname = "Phillips",
                        workflowRoleStatus = WorkflowStatus.ApprovalRequired
                    ),
                    TransactionApproverDetails(
                        employeeNum = "scenarioaus5",
                        foreName = "Vanessa",
                        surname = "Jones",
                        workflowRoleStatus = WorkflowStatus.ApprovalRequired
                    )
                ),
                workflowRuleDescription = "Transactions over $500",
                workflowRuleAmount1 = 10.00,
                approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
                messages = listOf(
                    CommunicationHistoryMessage(
                        messageTimestamp = "2023-10-15T20:36:28.533",
                        messageContent = "Hi",
                        employeeForename = "scenarioaus2",
                        messageType = "Response",
                    ),
                    CommunicationHistoryMessage(
                        messageTimestamp = "2023-11-02T02:47:21.16",
                        messageContent = "Hello test",
                        employeeForename = "scenarioaus2",
                        messageType = "Response",
                    )
                )
            ),
            ApprovalRule(
                approverList = listOf(
                    TransactionApproverDetails(
                        employeeNum = "scenarioaus1",
                        foreName = "Andrew",
                        surname = "Phillips",
                        workflowRoleStatus = WorkflowStatus.Approved
                    ),
                    TransactionApproverDetails(
                        employeeNum = "scenarioaus5",
                        foreName = "Vanessa",
                        surname = "Jones",
                        workflowRoleStatus = WorkflowStatus.Approved
                    )
                ),
                workflowRuleDescription = "Transactions over $1000",
                workflowRuleAmount1 = 10.00,
                approverWorkflowRoleStatus = WorkflowStatus.Approved,
                messages = listOf(
                    CommunicationHistoryMessage(
                        messageTimestamp = "2023-10-15T20:36:28.533",
                        messageContent = "Hi",
                        employeeForename = "scenarioaus2",
                        messageType = "Response",
                    ),
                    CommunicationHistoryMessage(
                        messageTimestamp = "2023-11-02T02:47:21.16",
                        messageContent = "Hello test",
                        employeeForename = "scenarioaus2",
                        messageType = "Response",
                    )
                )
            )
        ),
        null,
        null,
        null,
        approvalListType = ApprovalListType.Expense
    )

    // The decline lambda only returns another lambda and never calls it, so decline taps have no
    // effect in the preview.
    ApprovalRuleCardListView(model = model, onDeclineCallBack = { s, i -> {} })

}
