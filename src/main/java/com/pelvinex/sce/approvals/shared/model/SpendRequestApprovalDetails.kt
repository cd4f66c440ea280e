/*
 * Holds the data for one spend request approval: its details, images, coding lines, policy alerts,
 * communication history and approval rules.
 */
package com.pelvinex.sce.approvals.shared.model

import com.google.gson.annotations.SerializedName

data class SpendRequestApprovalDetails(
    var details: ApprovalsDetails?,
    var linkedImages: List<LinkedImage> = listOf(),
    var codingLines: List<LinesGroupedBySpendWizard> = listOf(),
    var policyAlerts: List<ApprovalPolicyAlert> = listOf(),

    @SerializedName("communicationHistories")
    var communicationHistory: List<CommunicationHistory> = listOf(),
    var approvalRules: List<ApprovalRule>? = listOf()
)
