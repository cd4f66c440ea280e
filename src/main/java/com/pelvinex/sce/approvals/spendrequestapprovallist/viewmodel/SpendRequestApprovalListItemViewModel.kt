package com.pelvinex.sce.approvals.spendrequestapprovallist.viewmodel

import com.pelvinex.sce.approvals.shared.model.WorkflowStatus

/**
 * Model class used to render data in the SpendRequestApprovalList view
 */
data class SpendRequestApprovalListItemViewModel(
    var transactionRef: String,
    var employeeForename: String,
    var employeeSurname: String,
    var paymentType: String,
    var approvalTitle: String,
    var requestOpeningDate: String,
    var requestClosingDate: String,
    var icon: Int,
    var isResponseProvided: Boolean,
    var creationDate: String,
    var approvalAmount: String,
    var currencyCode: String,
    var workflowStatus: WorkflowStatus?,
    var imagesAttached: Boolean,
    var hasPolicyAlerts: Boolean
)
