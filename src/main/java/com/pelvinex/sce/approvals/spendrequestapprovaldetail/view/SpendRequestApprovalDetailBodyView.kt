/*
 * Renders the body of a spend request approval detail screen as a Compose column. Its sections are
 * status icons, attachments, descriptions, payment type, coding lines, policy alert cards and
 * approval rule cards. Each section appears or is skipped based on the inputs passed in. Clicks
 * are sent to the ApprovalDetailCallback or to the lambdas the caller supplies. The preview at the
 * end registers fake dependencies and builds sample data so that every conditional section is
 * drawn.
 */
package com.pelvinex.sce.approvals.spendrequestapprovaldetail.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.MockApprovalDetailCallbackImpl
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalDetailCallback
import com.pelvinex.sce.approvals.shared.model.ApprovalDetailDisplayIcon
import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.approvals.shared.model.ApprovalPolicyAlert
import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.ApprovalsDetails
import com.pelvinex.sce.approvals.shared.model.CommunicationHistory
import com.pelvinex.sce.approvals.shared.model.CommunicationHistoryMessage
import com.pelvinex.sce.approvals.shared.model.LineCodeDetails
import com.pelvinex.sce.approvals.shared.model.LineDetails
import com.pelvinex.sce.approvals.shared.model.LinesGroupedBySpendWizard
import com.pelvinex.sce.approvals.shared.model.LinkedImage
import com.pelvinex.sce.approvals.shared.model.LinkedSpendWizard
import com.pelvinex.sce.approvals.shared.model.RequestPaymentType
import com.pelvinex.sce.approvals.shared.model.SpendWizardQuestion
import com.pelvinex.sce.approvals.shared.model.TransactionApproverDetails
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.shared.view.ApprovalDetailDisplayIconView
import com.pelvinex.sce.approvals.shared.view.ApprovalRuleCardListView
import com.pelvinex.sce.approvals.shared.view.AttachmentView
import com.pelvinex.sce.approvals.shared.view.CodingListView
import com.pelvinex.sce.approvals.shared.view.DescriptionView
import com.pelvinex.sce.approvals.shared.view.PaymentTypeView
import com.pelvinex.sce.approvals.shared.view.PolicyAlertCardListView
import com.pelvinex.sce.approvals.shared.viewmodel.ApprovalRuleCardListViewModel
import com.pelvinex.sce.approvals.shared.viewmodel.PolicyAlertCardListViewModel
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import java.util.Date

/**
 * Stateless composable: it keeps no remembered state, so everything it shows, including the status
 * icon list, is rebuilt from the parameters on each recomposition. Null model, empty policyAlerts
 * and empty codingLines each hide their section instead of drawing an empty one.
 */
@Composable
fun SpendRequestApprovalDetailBodyView(transactionRef: String,
                                       accountNum: String,
                                       details: ApprovalsDetails,
                                       modifier: Modifier = Modifier,
                                       linkedImages: List<LinkedImage> = emptyList(),
                                       codingLines: List<LinesGroupedBySpendWizard> = emptyList(),
                                       callback: ApprovalDetailCallback,
                                       model: ApprovalRuleCardListViewModel?,
                                       policyAlerts: List<ApprovalPolicyAlert> = emptyList(),
                                       communicationHistory: List<CommunicationHistory> = emptyList(),
                                       onViewSpendWizardStartLoading: () -> Unit,
                                       onViewSpendWizardFinishLoading: () -> Unit,
                                       onDeclineCallBack: (String, Int) -> Unit) {
    // Both services are resolved again on every recomposition. Resolving throws during
    // composition if a service is not registered, so the services must be registered before this
    // view is shown.
    val appSettingsService =
        resolver.resolve(AppSettingsService::class)
    val translationService = resolver.resolve(TranslationService::class)

    // The outer column has only vertical padding, so the coding list, policy alert cards and rule
    // cards it holds span the full width. The inner column below adds the horizontal inset for the
    // header sections.
    Column(
        modifier
            .padding(
                start = 0.dp,
                top = MdsDimension.giant,
                end = 0.dp,
                bottom = MdsDimension.giant
            ),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.giant),
        horizontalAlignment = Alignment.Start
    ) {
        // Holds the sections that need the regular horizontal inset: status icons, attachments,
        // descriptions and payment type. These are spaced by the same giant gap as the outer
        // column.
        Column(
            modifier = Modifier
                .padding(
                    start = MdsDimension.regular,
                    top = 0.dp,
                    end = MdsDimension.regular,
                    bottom = 0.dp
                ),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.giant),
            horizontalAlignment = Alignment.Start
        ) {
            // A local var, not remembered state, so it starts empty on every recomposition. Icons
            // are appended in a fixed order: policy alert first, then response received. When
            // neither applies, an empty list is passed on.
            var approvalDetailDisplayIcons: List<ApprovalDetailDisplayIcon> = listOf()
            if (policyAlerts.isNotEmpty()) {
                // Uses the same policyAlerts.isNotEmpty() check as the policy alert card list
                // further down, so this icon and those cards always appear together.
                approvalDetailDisplayIcons += ApprovalDetailDisplayIcon("InfoBubble.PolicyAlert","Policy alert",R.drawable.ic_policy_breach)
            }

            // If the model is null, or it has no approvalRuleCardsViewModel, no response-received
            // icon is added.
            model?.approvalRuleCardsViewModel?.let { viewModels ->
                val hasViewModels = viewModels.any {
                    // One rule card in CommentsSubmitted is enough. In the preview, the first of
                    // five rules has this status, so the response-received tag shows next to the
                    // policy alert tag.
                    it.approverWorkflowRoleStatus == WorkflowStatus.CommentsSubmitted
                }

                if (hasViewModels) {
                    approvalDetailDisplayIcons += ApprovalDetailDisplayIcon("Approvals.ResponseReceivedTag","Response received",R.drawable.ic_comment)
                }
            }

            // Receives the list built above. It may be empty, with zero, one or two entries
            // depending on the two checks.
            ApprovalDetailDisplayIconView(approvalDetailDisplayIcons)

            // The callback gets the ids of all attachments, not only the tapped one. The ids are
            // mapped in linkedImages order, so index points to the same position in numList as in
            // linkedImages. The id list is rebuilt on every click.
            AttachmentView(linkedImages) { index ->
                val numList = linkedImages.map {it.uniqueFileId.toInt()}
                callback.onAttachmentClick(numList, index)
            }
            // ifEmpty only calls its lambda when the configured title is an empty string. A set
            // app setting therefore skips the translation lookup, and otherwise the translated
            // title is used. The first description is always shown, even when the second is
            // hidden.
            DescriptionView(appSettingsService.description1Title.ifEmpty { translationService.Translate("Approvals.Description1Title", null, "Description") }, details.transactionDescription1)
            // The second description needs both the enabled flag and a non-null value. A disabled
            // flag hides it even when text is present. The preview passes null, so it is hidden
            // there.
            if (details.transDescription2Enabled && details.transactionDescription2 != null) {
                DescriptionView(appSettingsService.description2Title.ifEmpty { translationService.Translate("Approvals.Description2Title", null, "Optional description") }, details.transactionDescription2)
            }
            // Gets the payment type plus the raw card fields, which may be empty or null. The
            // preview passes RequestPaymentType.None with an empty bank short name and a null last
            // four.
            PaymentTypeView(details.paymentType, details.dynamicCardBankShortName, details.dynamicCardTypeShortName, details.dynamicCardLastFour)
        }

        // Skipped when there are no grouped coding lines.
        if (codingLines.isNotEmpty()) {
            CodingListView(codingLines) { viewModel ->
                callback.onViewSpendWizardClick(transactionRef, accountNum, viewModel, onViewSpendWizardFinishLoading)
                onViewSpendWizardStartLoading()
            }
        }

        if (policyAlerts.isNotEmpty()) {
            // A new view model is created on each recomposition from the alerts and the whole
            // communication history. Unlike the rule cards, there is no caller-owned instance for
            // this section.
            PolicyAlertCardListView(PolicyAlertCardListViewModel(policyAlerts, communicationHistory))
        }
        // The rule card list shows only when the model and its card view models are non-null. The
        // whole model is passed on, and the decline lambda forwards the workflow rule and index to
        // onDeclineCallBack unchanged.
        model?.approvalRuleCardsViewModel?.let {
            ApprovalRuleCardListView(model) { workFlowRule, index ->
                onDeclineCallBack(workFlowRule, index)
            }
        }
    }
}

@PreviewLightDark
@Composable
fun SpendRequestApprovalDetailBodyViewPreview() {
    // Must run before any resolver.resolve call. That includes the calls further down in this
    // preview and the ones inside SpendRequestApprovalDetailBodyView.
    SetupFakeDependencies()

    // Billing and source amounts and currencies match, so both show 550.0 NZD.
    // transactionDescription2 is null, so only the first description appears.
    val paymentDetails = ApprovalsDetails(
        billingAmount = 550.0,
        sourceAmount = 550.0,
        billingCurrencyCode = "NZD",
        sourceCurrencyCode = "NZD",
        requestOpeningDate = Date(),
        requestClosureDate = Date(),
        requestCreationDate = Date(),
        workflowStatus = WorkflowStatus.ApprovalRequired,
        employeeNum = "MobWf3739User1",
        employeeForename = "Jordan",
        employeeSurname = "Sample",
        paymentType = RequestPaymentType.None,
        dynamicCardBankShortName = "",
        receiptStatus = null,
        transactionDescription2 = null,
        dynamicCardLastFour = null
    )

    val testCreateDate = Date()
    val testUpdateDate = Date()
    val testGroupId = "R8920240830gesmpvqdg"
    val testLineUniqueId = 1
    // A single coding line built with positional arguments. Only its currency code and decimal
    // places are named. Its group id matches the group id used by codingLines and by the policy
    // alert.
    val testLines = listOf(
        LineDetails(
            testGroupId,
            testLineUniqueId,
            testLineUniqueId,
            null,
            listOf(
                LineCodeDetails(
                    description = "",
                    type = 100,
                    code = "BUSPIT10",
                    ccCodeRefId = 1,
                    startDate = testCreateDate,
                    endDate = testUpdateDate,
                    codeLabel = "CC code"
                )
            ),
            550.0,
            false,
            null,
            "",
            false,
            false,
            false,
            false,
            false,
            null,
            null,
            1,
            4272,
            null,
            1,
            null,
            null,
            billingCurrencyCode = "NZD",
            billingCurrencyDecimalPlaces = 2
        )
    )

    // The first argument, 4272, is the same value passed to the coding line above.
    val spendWizardOne = LinkedSpendWizard(4272, 1, "Test",
        listOf(SpendWizardQuestion(4273, "Air Fares", 1))
    )

    // One group with one line is enough to make codingLines non-empty and draw the coding list.
    val codingLines = listOf(
        LinesGroupedBySpendWizard(
            testGroupId,
            testLines,
            spendWizardOne, false
        )
    )

    // One alert is enough to show both the policy alert icon and the policy alert card list.
    val policyAlerts = listOf(
        ApprovalPolicyAlert(
            transactionRef = testGroupId,
            workflowRule = "178",
            approvalId = 2,
            workflowRuleDescription = "Policy rule 1",
            workflowRuleAmount1 = 15.0,
            workflowRuleAmount2 = 0.0
        )
    )

    // Passed as communicationHistory, so it reaches only the policy alert card view model, not the
    // rule cards.
    val comms = listOf(
        CommunicationHistory(transactionRef = testGroupId,
            approvalId = 9380,
            messages = listOf(
                CommunicationHistoryMessage(messageTimestamp = "2024-08-30T00:36:01.18",
                    messageContent = "test",
                    employeeNum = "MobWf3739User1",
                    employeeForename = "Jordan",
                    employeeSurname = "Sample",
                    messageType = "Response"),
            ))
    )

    // Five rules. Only the first is CommentsSubmitted, which triggers the response-received tag.
    // The others are ApprovalRequired, so the preview shows rule cards in both states.
    val rules = listOf(
        ApprovalRule(
            workflowRule = "6181",
            workflowRuleDescription = "AllTransactionsOver10",
            approvalId = 231161,
            approverWorkflowRoleStatus = WorkflowStatus.CommentsSubmitted,
            approverList = listOf(
                TransactionApproverDetails(
                    employeeNum = "admin_mv",
                    foreName = "Casey",
                    surname = "Example",
                    workflowRoleStatus = WorkflowStatus.InformationRequired,
                ),
                TransactionApproverDetails(
                    employeeNum = "manager_mv",
                    foreName = "Morgan",
                    surname = "Tester",
                    workflowRoleStatus = WorkflowStatus.InformationRequired,
                )
            ),
            messages = listOf<CommunicationHistoryMessage>(
                CommunicationHistoryMessage(messageType = "Comment",
                    messageTimestamp = "2024-09-03T02:24:48.353",
                    messageContent = "u67rtuytugt",
                    employeeNum = "manager_mv",
                    employeeForename = "Morgan",
                    employeeSurname = "Tester")
            )),
        ApprovalRule(
            workflowRule = "6895",
            workflowRuleDescription = "Transaction greater than 900",
            approvalId = 231162,
            approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
            approverList = listOf(
                TransactionApproverDetails(
                    employeeNum = "admin_mv",
                    foreName = "Casey",
                    surname = "Example",
                    workflowRoleStatus = WorkflowStatus.ApprovalRequired,
                ),
                TransactionApproverDetails(
                    employeeNum = "manager_mv",
                    foreName = "Morgan",
                    surname = "Tester",
                    workflowRoleStatus = WorkflowStatus.ApprovalRequired,
                )
            ),
            messages = listOf<CommunicationHistoryMessage>()),
        ApprovalRule(
            workflowRule = "677895",
            workflowRuleDescription = "Transaction over 200",
            approvalId = 231167,
            approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
            approverList = listOf(
                TransactionApproverDetails(
                    employeeNum = "admin_mv",
                    foreName = "Casey",
                    surname = "Example",
                    workflowRoleStatus = WorkflowStatus.ApprovalRequired,
                ),
                TransactionApproverDetails(
                    employeeNum = "manager_mv",
                    foreName = "Morgan",
                    surname = "Tester",
                    workflowRoleStatus = WorkflowStatus.ApprovalRequired,
                )
            ),
            messages = listOf<CommunicationHistoryMessage>()),
        ApprovalRule(
            workflowRule = "6896",
            workflowRuleDescription = "Transaction over 700",
            approvalId = 231163,
            approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
            approverList = listOf(
                TransactionApproverDetails(
                    employeeNum = "admin_mv",
                    foreName = "Casey",
                    surname = "Example",
                    workflowRoleStatus = WorkflowStatus.ApprovalRequired,
                )
            ),
            messages = listOf<CommunicationHistoryMessage>()),
        ApprovalRule(
            workflowRule = "6915",
            workflowRuleDescription = "Transactions Over 600",
            approvalId = 231166,
            approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
            approverList = listOf(
                TransactionApproverDetails(
                    employeeNum = "admin_mv",
                    foreName = "Casey",
                    surname = "Example",
                    workflowRoleStatus = WorkflowStatus.ApprovalRequired,
                )
            ),
            messages = listOf<CommunicationHistoryMessage>()),
    )

    // Resolved after SetupFakeDependencies, so these are the fake services it registered.
    val translationService = resolver.resolve(TranslationService::class)
    val appSettingsService = resolver.resolve(AppSettingsService::class)
    // Builds the rule card model from the sample rules with a mock callback and
    // ApprovalListType.Expense. The two null arguments are passed through to fromApprovalRules as
    // given.
    val model = ApprovalRuleCardListViewModel.fromApprovalRules(
        translationService,
        appSettingsService,
        testGroupId,
        rules,
        null,
        null,
        MockApprovalDetailCallbackImpl(),
        ApprovalListType.Expense
    )

    // The transaction reference equals testGroupId. No attachments are given, so the attachment
    // view receives an empty list. All three loading and decline handlers do nothing, so clicks in
    // the preview have no visible effect beyond the mock callback.
    SpendRequestApprovalDetailBodyView(
        transactionRef = "R8920240830gesmpvqdg",
        accountNum = "123456",
        details = paymentDetails,
        linkedImages = emptyList(),
        codingLines = codingLines,
        callback = MockApprovalDetailCallbackImpl(),
        model = model,
        policyAlerts = policyAlerts,
        communicationHistory = comms,
        onViewSpendWizardStartLoading = {},
        onViewSpendWizardFinishLoading = {},
        onDeclineCallBack = { _, _ -> },
    )
}
