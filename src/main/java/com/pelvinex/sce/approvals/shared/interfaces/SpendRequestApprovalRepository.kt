/*
 * Repository contract for spend request approvals that mirrors SpendRequestApprovalApi but takes
 * plain arguments. Listing takes a TransactionType instead of an Int. Approve takes separate
 * reference, approval id and rule fields instead of a request body. Every member declares
 * @Throws(Exception::class), so failures come out as exceptions.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.DeclineTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.GroupedSpendRequestApprovalListResponse
import com.pelvinex.sce.approvals.shared.model.SpendRequestApprovalDetails
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.model.QueuedJobModel

interface SpendRequestApprovalRepository {
    /**
     * Implementations must turn the TransactionType into the Int that the API's transactionType
     * query expects.
     */
    @Throws(Exception::class)
    suspend fun getApprovalGroupedList(
        transactionType: TransactionType,
        startIndex: Int,
        pageSize: Int?
    ): GroupedSpendRequestApprovalListResponse

    @Throws(Exception::class)
    suspend fun getApprovalDetails(transactionRef: String): SpendRequestApprovalDetails

    @Throws(Exception::class)
    suspend fun getApprovalRules(transactionRef: String): List<ApprovalRule>

    @Throws(Exception::class)
    suspend fun approveRule(
        transactionRef: String,
        approvalId: Int,
        workflowRule: String
    ): QueuedJobModel

    @Throws(Exception::class)
    suspend fun approveAll(transactionRef: String): QueuedJobModel

    /**
     * Decline is the only action that keeps the API's request object as its argument.
     */
    @Throws(Exception::class)
    suspend fun declineApprovalRule(declineRuleRequest: DeclineTransactionApprovalRuleRequest): QueuedJobModel
}
