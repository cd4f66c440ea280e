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
    // Both services are resolved again on every recomposition. The hard casts throw during
    // composition if the resolver returns nothing or returns another type, so the services must be
    // registered before this view is shown.
    val appSettingsService =
        resolver.resolve(AppSettingsService::class) as AppSettingsService
    val translationService = resolver.resolve(TranslationService::class) as TranslationService

    // The outer column pads only the top and bottom. This lets the coding list, policy alert cards
    // and rule cards span the full width, while the inner column adds the side padding for the
    // header content.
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
            // The icon list is rebuilt on every composition. Each += creates a new list, so the
            // tags always appear in the order they are added here: policy alert first, then
            // response received.
            var approvalDetailDisplayIcons: List<ApprovalDetailDisplayIcon> = listOf()
            if (policyAlerts.isNotEmpty()) {
                approvalDetailDisplayIcons += ApprovalDetailDisplayIcon("InfoBubble.PolicyAlert","Policy alert",R.drawable.ic_policy_breach)
            }

            // A null model or a null card list adds no response-received tag. Any single card with
            // CommentsSubmitted is enough to add it.
            model?.approvalRuleCardsViewModel?.let { viewModels ->
                val hasViewModels = viewModels.any {
                    it.approverWorkflowRoleStatus == WorkflowStatus.CommentsSubmitted
                }

                if (hasViewModels) {
                    approvalDetailDisplayIcons += ApprovalDetailDisplayIcon("Approvals.ResponseReceivedTag","Response received",R.drawable.ic_comment)
                }
            }

            ApprovalDetailDisplayIconView(approvalDetailDisplayIcons)

            // On a tap, the receiver gets the ids of all linked images plus the tapped position,
            // so the index refers to a position in linkedImages. The id list is built only when a
            // tap happens.
            AttachmentView(linkedImages) { index ->
                val numList = linkedImages.map {it.uniqueFileId.toInt()}
                callback.onAttachmentClick(numList, index)
            }
            // A non-empty title from the app settings always wins. Only an empty setting falls
            // back to the translated text, which defaults to "Description".
            DescriptionView(appSettingsService.description1Title.ifEmpty { translationService.Translate("Approvals.Description1Title", null, "Description") }, details.transactionDescription1)
            // The second description is shown only when the flag is on and the text is non-null.
            // An empty string still renders a row.
            if (details.transDescription2Enabled && details.transactionDescription2 != null) {
                DescriptionView(appSettingsService.description2Title.ifEmpty { translationService.Translate("Approvals.Description2Title", null, "Optional description") }, details.transactionDescription2)
            }
            PaymentTypeView(details.paymentType, details.dynamicCardBankShortName, details.dynamicCardTypeShortName, details.dynamicCardLastFour)
        }

        if (codingLines.isNotEmpty()) {
            // The click handler receives the finish-loading callback to call when its work ends.
            // Start-loading runs only after the handler returns.
            CodingListView(codingLines) { viewModel ->
                callback.onViewSpendWizardClick(transactionRef, accountNum, viewModel, onViewSpendWizardFinishLoading)
                onViewSpendWizardStartLoading()
            }
        }

        // Alert cards are built together with the communication history so they can be shown
        // alongside it. Without alerts, the history alone shows nothing here.
        if (policyAlerts.isNotEmpty()) {
            PolicyAlertCardListView(PolicyAlertCardListViewModel(policyAlerts, communicationHistory))
        }
        // The rule card list is given the whole model, not just the non-null card list, and is
        // skipped when either is null. The rule and index from a decline are forwarded unchanged.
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
    // This must run before any resolver.resolve call, both below and inside the body view.
    // Otherwise the casts on the resolved services fail.
    SetupFakeDependencies()

    // Only the fields below are set. Everything else in the preview details uses the constructor
    // defaults.
    val paymentDetails = ApprovalsDetails(
        transAmount = 550.0,
        actualTransAmount = 550.0,
        transCurrencyCode = "NZD",
        actualTransCurrencyCode = "NZD",
        approverRoleTypeCode = 2,
        paymentChannelTypeCode = 2,
        transactionDate = Date(),
        postedDate = Date(),
        transDateTime = Date(),
        sequenceNumber = 44783,
        approvalsDate = null,
        transactionRef = "SR1",
        comment = null,
        commentFlowDownEnabled = false,
        workflowStatus = WorkflowStatus.ApprovalRequired,
        originalTransactionRef = "SR1",
        cardholderPartyIdMv = "MobWf3739User1",
        cardholderFirstName = "Jordan",
        cardholderLastName = "Sample",
        paymentType = RequestPaymentType.None,
        dynamicCardBankShortName = null
    )

    val testCreateDate = Date()
    val testUpdateDate = Date()
    val testGroupId = "R8920240830gesmpvqdg"
    val testLineUniqueId = 1
    // The arguments are positional, so their order must follow the LineDetails constructor. The
    // 4272 here is the same number passed first to spendWizardOne.
    val testLines = listOf(
        LineDetails(
            testGroupId,
            testLineUniqueId,
            testLineUniqueId,
            null,
            listOf(
                LineCodeDetails(
                    glCode = "",
                    groupId = 100,
                    lineCodeMvId = "BUSPIT10",
                    lineCodeMapMvId = 1,
                    creationDate = testCreateDate,
                    effectiveDate = testUpdateDate,
                    lineCodeSharedId = "CC code",
                    shared = false,
                    primary = false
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
            transCurrencyCode = "NZD",
            transCurrencyMinorUnit = 2
        )
    )

    // The question list holds one entry, so the preview's coding group shows a single question.
    val spendWizardOne = LinkedSpendWizard(4272, 1, "Test",
        listOf(SpendWizardQuestion(4273, "Air Fares", 1))
    )

    // A non-empty list means the preview also renders CodingListView.
    val codingLines = listOf(
        LinesGroupedBySpendWizard(
            testGroupId,
            testLines,
            spendWizardOne, false
        )
    )

    // A non-empty alert list makes the preview show both the policy alert tag and the alert cards.
    // Its transactionRef and 9380 parent id are the same values used in the communication history
    // below.
    val policyAlerts = listOf(
        ApprovalPolicyAlert(
            transactionRef = testGroupId,
            factRef = "178",
            ruleUniqueId = 2,
            policyRuleName = "Policy rule 1",
            totalPoints = 15.0,
            autoApproved = 0.0,
            factParentDynamicId = 9380
        )
    )

    // This history shares testGroupId and the 9380 parent id with the policy alert above.
    val comms = listOf(
        CommunicationHistory(transactionRef = testGroupId,
            transactionParentDynamicId = 9380,
            messages = listOf(
                CommunicationHistoryMessage(timeStamp = "2024-08-30T00:36:01.18",
                    message = "test",
                    cardholderPartyId = "MobWf3739User1",
                    cardholderFirstName = "Jordan",
                    cardholderLastName = "Sample",
                    type = "Response"),
            ))
    )

    // The first rule's CommentsSubmitted status is what makes the preview show the "Response
    // received" tag. The disabled rules with notApprove set are included so their cards render
    // too.
    val rules = listOf(
        ApprovalRule(
            lineCodeSharedId = "6181",
            transactionRuleMvId = "AllTransactionsOver10",
            approverRoleTypeCode = 2,
            factValue = 10.00,
            factFormDynamicId = 231161,
            enabled = true,
            notApprove = false,
            notDecline = false,
            approverWorkflowRoleStatus = WorkflowStatus.CommentsSubmitted,
            communicationsDisabled = false,
            proxyAutoApprovalAppliedOrInvoicingRequired = false,
            isAdhocRule = false,
            commentRequired = false,
            assignedUsers = listOf(
                TransactionApproverDetails(
                    cardholderPartyId = "admin_mv",
                    cardholderFirstName = "Casey",
                    cardholderLastName = "Example",
                    approverWorkflowRoleStatus = WorkflowStatus.InformationRequired,
                ),
                TransactionApproverDetails(
                    cardholderPartyId = "manager_mv",
                    cardholderFirstName = "Morgan",
                    cardholderLastName = "Tester",
                    approverWorkflowRoleStatus = WorkflowStatus.InformationRequired,
                )
            ),
            infoList = listOf<CommunicationHistoryMessage>(
                CommunicationHistoryMessage(type = "Comment",
                    timeStamp = "2024-09-03T02:24:48.353",
                    message = "u67rtuytugt",
                    cardholderPartyId = "manager_mv",
                    cardholderFirstName = "Morgan",
                    cardholderLastName = "Tester")
            )),
        ApprovalRule(
            lineCodeSharedId = "6895",
            transactionRuleMvId = "Transaction greater than 900",
            approverRoleTypeCode = 2,
            factValue = 900.00,
            factFormDynamicId = 231162,
            enabled = true,
            notApprove = false,
            notDecline = false,
            approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
            communicationsDisabled = false,
            proxyAutoApprovalAppliedOrInvoicingRequired = true,
            isAdhocRule = false,
            commentRequired = false,
            assignedUsers = listOf(
                TransactionApproverDetails(
                    cardholderPartyId = "admin_mv",
                    cardholderFirstName = "Casey",
                    cardholderLastName = "Example",
                    approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
                ),
                TransactionApproverDetails(
                    cardholderPartyId = "manager_mv",
                    cardholderFirstName = "Morgan",
                    cardholderLastName = "Tester",
                    approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
                )
            ),
            infoList = listOf<CommunicationHistoryMessage>()),
        ApprovalRule(
            lineCodeSharedId = "677895",
            transactionRuleMvId = "Transaction over 200",
            approverRoleTypeCode = 2,
            factValue = 200.00,
            factFormDynamicId = 231167,
            enabled = true,
            notApprove = false,
            notDecline = false,
            approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
            communicationsDisabled = false,
            proxyAutoApprovalAppliedOrInvoicingRequired = true,
            isAdhocRule = false,
            commentRequired = false,
            assignedUsers = listOf(
                TransactionApproverDetails(
                    cardholderPartyId = "admin_mv",
                    cardholderFirstName = "Casey",
                    cardholderLastName = "Example",
                    approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
                ),
                TransactionApproverDetails(
                    cardholderPartyId = "manager_mv",
                    cardholderFirstName = "Morgan",
                    cardholderLastName = "Tester",
                    approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
                )
            ),
            infoList = listOf<CommunicationHistoryMessage>()),
        ApprovalRule(
            lineCodeSharedId = "6896",
            transactionRuleMvId = "Transaction over 700",
            approverRoleTypeCode = 2,
            factValue = 700.00,
            factFormDynamicId = 231163,
            enabled = false,
            notApprove = true,
            notDecline = false,
            approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
            communicationsDisabled = false,
            proxyAutoApprovalAppliedOrInvoicingRequired = false,
            isAdhocRule = false,
            commentRequired = false,
            assignedUsers = listOf(
                TransactionApproverDetails(
                    cardholderPartyId = "admin_mv",
                    cardholderFirstName = "Casey",
                    cardholderLastName = "Example",
                    approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
                )
            ),
            infoList = listOf<CommunicationHistoryMessage>()),
        ApprovalRule(
            lineCodeSharedId = "6915",
            transactionRuleMvId = "Transactions Over 600",
            approverRoleTypeCode = 2,
            factValue = 600.00,
            factFormDynamicId = 231166,
            enabled = false,
            notApprove = true,
            notDecline = false,
            approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
            communicationsDisabled = false,
            proxyAutoApprovalAppliedOrInvoicingRequired = false,
            isAdhocRule = false,
            commentRequired = false,
            assignedUsers = listOf(
                TransactionApproverDetails(
                    cardholderPartyId = "admin_mv",
                    cardholderFirstName = "Casey",
                    cardholderLastName = "Example",
                    approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
                )
            ),
            infoList = listOf<CommunicationHistoryMessage>()),
    )

    val translationService = resolver.resolve(TranslationService::class) as TranslationService
    val appSettingsService = resolver.resolve(AppSettingsService::class) as AppSettingsService
    // The model is built from the same testGroupId as the coding lines and alerts, with a mock
    // callback and the Expense list type.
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

    // The transactionRef literal is the same value as testGroupId.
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
