/*
 * Renders the body of an expense approval detail screen as a Compose column, with a preview that
 * feeds it sample data. The body first builds a row of status icons from the transaction details,
 * the policy alerts and the approval rule model. It then shows the attachments and the one or two
 * description blocks. Below those come the coding lines, the policy alert cards and the approval
 * rule cards, each only when its input is present. User actions go out through the passed callback
 * and the loading and decline lambdas.
 */
package com.pelvinex.sce.approvals.expenseapprovaldetail.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.MockApprovalDetailCallbackImpl
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalDetailCallback
import com.pelvinex.sce.approvals.shared.model.ApprovalDetailDisplayIcon
import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.approvals.shared.model.ApprovalPolicyAlert
import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.CommunicationHistory
import com.pelvinex.sce.approvals.shared.model.CommunicationHistoryMessage
import com.pelvinex.sce.approvals.shared.model.IssuerTypeProgram
import com.pelvinex.sce.approvals.shared.model.LineCodeDetails
import com.pelvinex.sce.approvals.shared.model.LineDetails
import com.pelvinex.sce.approvals.shared.model.LinesGroupedBySpendWizard
import com.pelvinex.sce.approvals.shared.model.LinkedImage
import com.pelvinex.sce.approvals.shared.model.LinkedSpendWizard
import com.pelvinex.sce.approvals.shared.model.ReceiptAttachmentStates
import com.pelvinex.sce.approvals.shared.model.SpendWizardQuestion
import com.pelvinex.sce.approvals.shared.model.TransactionApprovalDetails
import com.pelvinex.sce.approvals.shared.model.TransactionApproverDetails
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.shared.view.ApprovalDetailDisplayIconView
import com.pelvinex.sce.approvals.shared.view.ApprovalRuleCardListView
import com.pelvinex.sce.approvals.shared.view.AttachmentView
import com.pelvinex.sce.approvals.shared.view.CodingListView
import com.pelvinex.sce.approvals.shared.view.DescriptionView
import com.pelvinex.sce.approvals.shared.view.PolicyAlertCardListView
import com.pelvinex.sce.approvals.shared.viewmodel.ApprovalRuleCardListViewModel
import com.pelvinex.sce.approvals.shared.viewmodel.PolicyAlertCardListViewModel
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import java.util.Date

/**
 * Stateless body composable: every section is derived from the parameters on each recomposition,
 * and clicks are forwarded to callback, onViewSpendWizardStartLoading,
 * onViewSpendWizardFinishLoading or onDeclineCallBack. model may be null, which hides the rule
 * cards and the response received icon.
 */
@Composable
fun ExpenseApprovalDetailBodyView(
    modifier: Modifier = Modifier,
    transactionRef: String,
    accountNum: String,
    details: TransactionApprovalDetails,
    linkedImages: List<LinkedImage> = emptyList(),
    codingLines: List<LinesGroupedBySpendWizard> = emptyList(),
    callback: ApprovalDetailCallback,
    model: ApprovalRuleCardListViewModel?,
    policyAlerts: List<ApprovalPolicyAlert> = emptyList(),
    policyCommunicationHistory: List<CommunicationHistory> = emptyList(),
    onViewSpendWizardStartLoading: () -> Unit,
    onViewSpendWizardFinishLoading: () -> Unit,
    onDeclineCallBack: (String, Int) -> Unit
) {
    // Both services are taken from the shared resolver and used only to choose the description
    // titles below, so the resolver must already hold them when this composable runs.
    val appSettingsService = resolver.resolve(AppSettingsService::class)
    val translationService = resolver.resolve(TranslationService::class)

    // Outer column pads only top and bottom, so the coding, alert and rule sections keep the full
    // width while the inner column below adds its own horizontal padding.
    Column(
        modifier = modifier.padding(0.dp, MdsDimension.giant, 0.dp, MdsDimension.giant),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.giant)
    ) {
        // Inner column groups the icons, attachments and descriptions under the regular horizontal
        // padding, with the same giant spacing as the outer column.
        Column(modifier = Modifier.padding(MdsDimension.regular, 0.dp),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.giant)) {

            // Icons are added in a fixed order (disputed, policy alert, response received), each
            // at most once. Example: isDisputed false, two policy alerts and one rule in
            // CommentsSubmitted gives exactly two icons, policy alert then response received.
            val approvalDetailDisplayIcons = buildList {
                if (details.isDisputed) {
                    add(
                        ApprovalDetailDisplayIcon(
                            translationKey = "Approvals.Disputed",
                            translationDefaultValue = "Disputed",
                            imageResource = R.drawable.ic_disputed,
                        )
                    )
                }

                if (policyAlerts.isNotEmpty()) {
                    add(
                        ApprovalDetailDisplayIcon(
                            translationKey = "InfoBubble.PolicyAlert",
                            translationDefaultValue = "Policy alert",
                            imageResource = R.drawable.ic_policy_breach,
                        )
                    )
                }

                // A null model or a null rule list makes this false, so the response received icon
                // needs at least one rule whose status is CommentsSubmitted.
                val hasApproverCommented =
                    model?.approvalRuleCardsViewModel?.any { it.approverWorkflowRoleStatus == WorkflowStatus.CommentsSubmitted }
                        ?: false

                if (hasApproverCommented)
                    add(
                        ApprovalDetailDisplayIcon(
                            translationKey = "Approvals.ResponseReceivedTag",
                            translationDefaultValue = "Response received",
                            imageResource = R.drawable.ic_comment,
                        )
                    )
            }

            ApprovalDetailDisplayIconView(approvalDetailDisplayIcons)

            // On a tap, every image's uniqueFileId is converted with toInt and the tapped index is
            // passed unchanged. That index matches the list order because map keeps it. toInt
            // throws NumberFormatException for any id that is not a plain integer string.
            AttachmentView(linkedImages) { index ->
                callback.onAttachmentClick(
                    images = linkedImages.map {
                        it.uniqueFileId.toInt()
                    },
                    selectedImageIndex = index,
                )
            }

            // The app settings title wins when non-empty. Only an empty string falls back to the
            // translated "Description" key.
            DescriptionView(title = appSettingsService.description1Title.ifEmpty {
                translationService.Translate(
                    "Approvals.Description1Title",
                    defaultValue = "Description"
                )
            }, description = details.transactionDescription1)

            // The second description needs both the enabled flag and a non-null value, so a
            // disabled flag hides it even when text exists. Its title follows the same
            // settings-then-translation fallback as the first.
            if (details.transDescription2Enabled && details.transactionDescription2 != null) {
                DescriptionView(title = appSettingsService.description2Title.ifEmpty {
                    translationService.Translate(
                        key = "Approvals.Description2Title",
                        defaultValue = "Optional description"
                    )
                }, description = details.transactionDescription2)

            }
        }
        // The coding section is left out entirely for an empty list, instead of rendering an empty
        // CodingListView.
        if (codingLines.isNotEmpty()) {
            // The finish-loading lambda goes to onViewSpendWizardClick so that handler can end the
            // loading state. The start-loading lambda runs right after that call returns, in the
            // same click.
            CodingListView(codingLines = codingLines, callback = {
                callback.onViewSpendWizardClick(
                    transactionRef, accountNum, it, onViewSpendWizardFinishLoading
                )
                onViewSpendWizardStartLoading()
            })
        }

        // A new PolicyAlertCardListViewModel is built from the two lists on each recomposition.
        // Communication history is shown only when there is at least one policy alert.
        if (policyAlerts.isNotEmpty()) {
            PolicyAlertCardListView(
                PolicyAlertCardListViewModel(
                    policyAlertList = policyAlerts,
                    communicationHistoryList = policyCommunicationHistory,
                )
            )
        }

        // Rule cards need only a non-null model and rule list, so an empty list still reaches
        // ApprovalRuleCardListView. Decline events go straight to onDeclineCallBack.
        if (model?.approvalRuleCardsViewModel != null) {
            ApprovalRuleCardListView(
                model = model,
                onDeclineCallBack = onDeclineCallBack
            )
        }
    }
}


/**
 * Design-time preview that fills every section of the body with fixed sample data.
 */
@Preview
@Composable
fun previewExpenseApprovalDetailBodyView() {
    // Must run before anything calls resolver.resolve, because both this preview and the body view
    // resolve services through it.
    SetupFakeDependencies()
    // Sample details: isDisputed is false, so no disputed icon appears. Description 2 is enabled
    // and non-null, so both description blocks render.
    val dummyData = TransactionApprovalDetails(
        transactionRef = "transactionRef",
        accountNum = "1123",
        transactionDate = Date(),
        sourceAmount = 278.53,
        billingAmount = 427.32,
        transactionDescription1 = "Delta Airlines",
        transactionDescription2 = "transactionDescription2",
        transDescription2Enabled = true,
        typeProgram = IssuerTypeProgram.CARD_PROGRAM,
        receiptStatus = ReceiptAttachmentStates.YES,
        bankShortName = "WF Visa 2533",
        supplierName = "supplierName",
        merchantCategoryGroup = "merchantCategoryGroup",
        merchantCategoryGroupIcon = "icon_mc_airline",
        merchantCategoryGroupDescription = "merchantCategoryGroupDescription",
        sequenceReference = "sequenceReference",
        sourceCurrencyCode = "USD",
        billingCurrencyCode = "NZD",
        employeeForename = "Alex",
        employeeSurname = "Sample",
        employeeNum = "employeeNum",
        expenseReportDescription = "expenseReportDescription",
        fxRate = 0.0,
        isDisputed = false,
        periodId = 0,
        bankId = 0,
        billingCurrencyDecimalPlaces = 0,
        sourceCurrencyDecimalPlaces = 0,
        transactionType = 0,
        billingCurrencyCodeKey = null,
        sourceCurrencyCodeKey = null,
        isLinkedToExpenseReport = false,
    )
    // Five identical images. All their string fields are numeric, so the toInt conversion in the
    // attachment click handler succeeds for this data.
    val linkedImages = listOf(
        LinkedImage("23", "23", "323", "12", false),
        LinkedImage("23", "23", "323", "12", false),
        LinkedImage("23", "23", "323", "12", false),
        LinkedImage("23", "23", "323", "12", false),
        LinkedImage("23", "23", "323", "12", false)
    )
    // Two identical non-empty groups, so the coding section is shown.
    val codingLines = listOf(
        LinesGroupedBySpendWizard(
            "Transc Ref 01",
            transactionLines = listOf(
                LineDetails(
                    description = "Description",
                    taxCodeId = null,
                    taxAmount = 20.00,
                    billingCurrencyCode = "2",
                    codes = listOf(),
                    taxCodeLabel = null,
                    taxCode = null,
                    linkedLine = null,
                    linkedParentId = null,
                    linePersonal = null,
                    linkedParentNum = null,
                    transactionEtiLine = null,
                    transactionEtiType = null
                )
            ),
            linkedSpendwizards = LinkedSpendWizard(
                linkedParentId = 1,
                linkedParentNum = 1,
                linkedParentQuestionText = "Office Supplies",
                mappedChildSpendwizard = listOf(
                    SpendWizardQuestion(
                        questionId = 1,
                        questionText = "Stationary Stationary",
                        lineNumber = 1
                    )
                )
            ),
            isCustomSpendWizard = false
        ), LinesGroupedBySpendWizard(
            "Transc Ref 01",
            transactionLines = listOf(
                LineDetails(
                    description = "Description",
                    taxCodeId = null,
                    taxAmount = 20.00,
                    billingCurrencyCode = "2",
                    codes = listOf(),
                    taxCodeLabel = null,
                    taxCode = null,
                    linkedLine = null,
                    linkedParentId = null,
                    linePersonal = null,
                    linkedParentNum = null,
                    transactionEtiLine = null,
                    transactionEtiType = null
                )
            ),
            linkedSpendwizards = LinkedSpendWizard(
                linkedParentId = 1,
                linkedParentNum = 1,
                linkedParentQuestionText = "Office Supplies",
                mappedChildSpendwizard = listOf(
                    SpendWizardQuestion(
                        questionId = 1,
                        questionText = "Stationary Stationary",
                        lineNumber = 1
                    )
                )
            ),
            isCustomSpendWizard = false
        )
    )

    // Two alerts make policyAlerts non-empty, which turns on both the policy alert icon and the
    // alert card list.
    val policyAlerts = listOf(
        ApprovalPolicyAlert(
            transactionRef = "C20120240728dueicebtl",
            workflowRule = "6898",
            workflowRuleAmountRule = 2,
            workflowRuleDescription = "Policy alert",
            workflowRuleAmount1 = 50.0,
            workflowRuleAmount2 = 0.0,
            approvalId = 231164,
        ),
        ApprovalPolicyAlert(
            transactionRef = "C20120240728dueicebtl",
            workflowRule = "6912",
            workflowRuleAmountRule = 2,
            workflowRuleDescription = "Policy alert 2",
            workflowRuleAmount1 = 200.0,
            workflowRuleAmount2 = 0.0,
            approvalId = 231165,
        )
    )

    // The first rule is CommentsSubmitted, which triggers the response received icon. The other
    // four are ApprovalRequired.
    val approvalRules = listOf(
        ApprovalRule(
            approverWorkflowRoleStatus = WorkflowStatus.CommentsSubmitted,
        ),
        ApprovalRule(
            approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
        ), ApprovalRule(
            approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
        ), ApprovalRule(
            approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
        ), ApprovalRule(
            approverWorkflowRoleStatus = WorkflowStatus.ApprovalRequired,
        )
    )

    // With this data the icon row shows policy alert then response received.
    // policyCommunicationHistory keeps its empty default, and all loading and decline lambdas do
    // nothing.
    ExpenseApprovalDetailBodyView(
        transactionRef = "erqwe",
        accountNum = "123",
        details = dummyData,
        codingLines = codingLines,
        policyAlerts = policyAlerts,
        linkedImages = linkedImages,
        model = ApprovalRuleCardListViewModel.fromApprovalRules(
            resolver.resolve(TranslationService::class),
            resolver.resolve(AppSettingsService::class),
            "transactionRef",
            approvalRules,
            null,
            null,
            MockApprovalDetailCallbackImpl(),
            ApprovalListType.Expense,
        ),
        callback = MockApprovalDetailCallbackImpl(),
        onDeclineCallBack = { _, _ -> },
        onViewSpendWizardFinishLoading = {

        },
        onViewSpendWizardStartLoading = {

        })
}
