/*
 * Gson maps status codes in JSON onto these constants, writing each as its primary serialized name
 * and reading that name or any listed alternate.
 */
package com.pelvinex.sce.approvals.shared.model

import com.google.gson.annotations.SerializedName

/**
 * Approval Request status
 */
enum class WorkflowStatus {
    @SerializedName("10")
    InformationRequired,
    @SerializedName("20")
    ApprovalRequired,
    /**
     * For example, "30", "Declined" and "2" all read as Declined.
     */
    @SerializedName("30", alternate = ["Declined", "2"])
    Declined,
    @SerializedName("35", alternate = ["Approved", "1"])
    Approved,
    @SerializedName("100")
    TransactionModified,
    @SerializedName("120")
    ApprovalStatusChanged,
    @SerializedName("130")
    CommentsSubmitted,
    @SerializedName("140")
    ApprovedAutomated,
    @SerializedName("150")
    SelectedApproverChanged,
    @SerializedName("Pending", alternate = ["0"])
    Pending
}
