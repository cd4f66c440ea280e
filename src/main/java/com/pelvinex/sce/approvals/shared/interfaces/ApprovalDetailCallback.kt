/*
 * Declares the callbacks an approval detail screen uses to hand work back to its host. These cover
 * comments, declining, status changes, attachments, a linked spend wizard and in-app review.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.LinkedSpendWizard

interface ApprovalDetailCallback {
    /**
     * Only title and messages are required; the rule, reference and approval id default to null
     * and readOnly to false.
     */
    fun viewCommentsPage(title: String, messages: String, workflowRule: Int? = null, transactionRef: String? = null, approvalId: Int? = null, readOnly: Boolean = false)
    fun onTransactionDeclined(transactionRef: String, workflowRule: Int, approvalId: Int)
    /**
     * The caller supplies onFinishedLoading as a Runnable for the host to run once the wizard has
     * loaded.
     */
    fun onViewSpendWizardClick(transactionRef: String, accountNum: String, spendWizard: LinkedSpendWizard, onFinishedLoading: Runnable)
    fun launchInAppReview()
    fun manageTransactionStatusChange(message: String, shouldTriggerPagePop: Boolean)
    fun onAttachmentClick(images: List<Int>, selectedImageIndex: Int)
}
