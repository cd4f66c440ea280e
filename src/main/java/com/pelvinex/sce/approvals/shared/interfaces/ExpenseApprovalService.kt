/*
 * Service contract for expense approvals that reports each outcome as a Kotlin Result. Detail,
 * rule and list lookups yield their models, and each rule action yields a Boolean instead of the
 * repository's QueuedJobModel.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.DeclineTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.GroupedTransactionApprovalsResponse
import com.pelvinex.sce.approvals.shared.model.TransactionApprovalDetailsResponse
import com.pelvinex.sce.approvals.shared.model.TransactionType

interface ExpenseApprovalService {
    suspend fun getDetails(transactionRef: String): Result<TransactionApprovalDetailsResponse>

    suspend fun getApprovalRules(transactionRef: String): Result<List<ApprovalRule>>

    /**
     * Both approveRule and resetRule take the workflow rule as a String at this layer.
     */
    suspend fun approveRule(
        transactionRef: String,
        approvalId: Int,
        workflowRule: String
    ): Result<Boolean>

    suspend fun resetRule(
        transactionRef: String,
        approvalId: Int,
        workflowRule: String
    ): Result<Boolean>

    suspend fun approveAll(transactionRef: String): Result<Boolean>

    suspend fun declineApprovalRule(declineRuleRequest: DeclineTransactionApprovalRuleRequest): Result<Boolean>

    /**
     * Takes only a TransactionType, with no startIndex or pageSize, so the caller has no paging
     * control through this signature.
     */
    suspend fun getApprovalList(transactionType: TransactionType): Result<GroupedTransactionApprovalsResponse>


}
