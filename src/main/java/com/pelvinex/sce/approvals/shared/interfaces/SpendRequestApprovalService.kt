/*
 * Service contract for spend request approvals whose members use two result styles. Listing and
 * decline return Kotlin Result values. Details, rules, approve and approve-all return response
 * wrapper types instead, so callers must handle each style separately.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.ApprovalRuleResponse
import com.pelvinex.sce.approvals.shared.model.DeclineTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.GroupedSpendRequestApprovalListResponse
import com.pelvinex.sce.approvals.shared.model.SpendRequestApprovalDetailsResponse
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.model.QueuedJobResponse

interface SpendRequestApprovalService {
    /**
     * Takes no startIndex or pageSize, unlike the repository's grouped list.
     */
    suspend fun getApprovalGroupedList(transactionType: TransactionType):Result<GroupedSpendRequestApprovalListResponse>
    suspend fun getApprovalDetails(transactionRef: String): SpendRequestApprovalDetailsResponse
    suspend fun getApprovalRules(transactionRef: String): ApprovalRuleResponse
    /**
     * Approve and approve-all return QueuedJobResponse from the common model package rather than a
     * Result.
     */
    suspend fun approveRule(transactionRef: String, approvalId: Int, workflowRule: String): QueuedJobResponse
    suspend fun approveAll(transactionRef: String): QueuedJobResponse
    suspend fun declineApprovalRule(declineRuleRequest: DeclineTransactionApprovalRuleRequest):Result<Boolean>
}
