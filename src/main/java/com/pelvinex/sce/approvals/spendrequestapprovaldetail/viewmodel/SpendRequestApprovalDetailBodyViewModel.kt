package com.pelvinex.sce.approvals.spendrequestapprovaldetail.viewmodel

import com.pelvinex.sce.approvals.shared.model.ApprovalPolicyAlert
import com.pelvinex.sce.approvals.shared.model.ApprovalsDetails
import com.pelvinex.sce.approvals.shared.model.CommunicationHistory
import com.pelvinex.sce.approvals.shared.model.LinesGroupedBySpendWizard
import com.pelvinex.sce.approvals.shared.model.LinkedImage
import com.pelvinex.sce.approvals.shared.viewmodel.ApprovalRuleCardListViewModel

/**
 * This data class simplifies the creation of a composable function's view model
 * by providing default values for each property.
 */
data class SpendRequestApprovalDetailBodyViewModel(
    var details: ApprovalsDetails? = null,
    var linkedImages: List<LinkedImage> = emptyList(),
    var codingLines: List<LinesGroupedBySpendWizard> = emptyList(),
    var policyAlerts: List<ApprovalPolicyAlert> = emptyList(),
    var communicationHistory: List<CommunicationHistory> = emptyList(),
    var approvalRuleCardListViewModel: ApprovalRuleCardListViewModel? = null
)
