package com.pelvinex.sce.approvals.shared

import com.pelvinex.sce.approvals.shared.interfaces.ApprovalDetailCallback
import com.pelvinex.sce.approvals.shared.model.LinkedSpendWizard

class MockApprovalDetailCallbackImpl : ApprovalDetailCallback {

    override fun manageTransactionStatusChange(message: String, shouldTriggerPagePop: Boolean) {
        TODO("Not yet implemented")
    }

    override fun launchInAppReview() {
        TODO("Not yet implemented")
    }

    override fun viewCommentsPage(
        title: String,
        messages: String,
        workflowRule: Int?,
        transactionRef: String?,
        approvalId: Int?,
        readOnly : Boolean
    ) {
        TODO("Not yet implemented")
    }

    override fun onTransactionDeclined(transactionRef: String, workflowRule: Int, approvalId: Int) {
        TODO("Not yet implemented")
    }

    override fun onAttachmentClick(images: List<Int>, selectedImageIndex: Int) {
        TODO("Not yet implemented")
    }

    /**
     * The body is empty, so the onFinishedLoading Runnable is never run here and the arguments are
     * ignored.
     */
    override fun onViewSpendWizardClick(transactionRef: String, accountNum: String, spendWizard: LinkedSpendWizard, onFinishedLoading: Runnable) {
    }

}
