/*
 * Repository contract for expense approvals that takes plain arguments where the API takes request
 * bodies or Int codes. Failures are thrown as ExpenseApprovalRepositoryException, which carries an
 * ExpenseApprovalRepositoryError code; @Throws also declares this for Java callers.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.DeclineTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.GroupedTransactionApprovalsResponse
import com.pelvinex.sce.approvals.shared.model.TransactionApprovalDetailsResponse
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.model.QueuedJobModel

interface ExpenseApprovalRepository {
    /**
     * Here the workflow rule is passed as a String; resetRule below takes it as an Int.
     */
    @Throws(ExpenseApprovalRepositoryException::class)
    suspend fun approveRule(
        transactionRef: String,
        approvalId: Int,
        workflowRule: String): QueuedJobModel

    @Throws(ExpenseApprovalRepositoryException::class)
    suspend fun resetRule(
        transactionRef: String,
        approvalId: Int,
        workflowRule: Int): QueuedJobModel

    @Throws(ExpenseApprovalRepositoryException::class)
    suspend fun approveAll(transactionRef: String): QueuedJobModel

    @Throws(ExpenseApprovalRepositoryException::class)
    suspend fun getApprovalDetails(transactionRef: String): TransactionApprovalDetailsResponse

    @Throws(ExpenseApprovalRepositoryException::class)
    suspend fun getApprovalRules(transactionRef: String): List<ApprovalRule>

    /**
     * Decline is the only action that takes the full request object, the same
     * DeclineTransactionApprovalRuleRequest the API posts.
     */
    @Throws(ExpenseApprovalRepositoryException::class)
    suspend fun declineApprovalRule(declineRuleRequest: DeclineTransactionApprovalRuleRequest): QueuedJobModel


    /**
     * Takes the TransactionType enum where the API query expects an Int, so implementations must
     * map one to the other; pageSize stays nullable as in the API.
     */
    @Throws(ExpenseApprovalRepositoryException::class)
    suspend fun getApprovalList(
        transactionType: TransactionType,
        startIndex: Int,
        pageSize: Int?): GroupedTransactionApprovalsResponse
}
