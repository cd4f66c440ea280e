/*
 * Bundles a transaction's approval details with its linked images, coding lines grouped by spend
 * wizard, policy alerts and communication history into one response.
 */
package com.pelvinex.sce.approvals.shared.model

import com.google.gson.annotations.SerializedName

/**
 * Gson reads each field from the JSON key in its SerializedName annotation rather than from the
 * property name, so properties can be renamed without changing the keys expected.
 */
data class TransactionApprovalDetailsResponse(
        @SerializedName("transactionDetails")
        val details: TransactionApprovalDetails,
        @SerializedName("transactionLinkedImages")
        val linkedImages: List<LinkedImage>,
        @SerializedName("transactionLines")
        val codingLines: List<LinesGroupedBySpendWizard>,
        @SerializedName("policyAlertsResponse")
        val policyAlerts: List<ApprovalPolicyAlert>,
        @SerializedName("communicationHistories")
        val communicationHistory: List<CommunicationHistory>
)
