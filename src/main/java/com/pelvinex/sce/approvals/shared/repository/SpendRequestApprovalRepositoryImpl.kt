package com.pelvinex.sce.approvals.shared.repository

import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalApi
import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalRepository
import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.ApproveTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.DeclineTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.GroupedSpendRequestApprovalListResponse
import com.pelvinex.sce.approvals.shared.model.SpendRequestApprovalDetails
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.model.QueuedJobModel

/**
 * Thin pass-through to the api; api failures reach the caller.
 */
class SpendRequestApprovalRepositoryImpl(
    private val spendRequestApprovalApi: SpendRequestApprovalApi,
) : SpendRequestApprovalRepository {

    override suspend fun getApprovalGroupedList(
        transactionType: TransactionType,
        startIndex: Int,
        pageSize: Int?,
    ): GroupedSpendRequestApprovalListResponse =
        spendRequestApprovalApi.getApprovalGroupedList(transactionType.id, startIndex, pageSize)

    override suspend fun getApprovalDetails(transactionRef: String): SpendRequestApprovalDetails =
        spendRequestApprovalApi.getApprovalDetails(transactionRef)

    override suspend fun getApprovalRules(transactionRef: String): List<ApprovalRule> =
        spendRequestApprovalApi.getApprovalRules(transactionRef)

    override suspend fun approveRule(transactionRef: String, approvalId: Int, workflowRule: String): QueuedJobModel =
        spendRequestApprovalApi.approveRule(ApproveTransactionApprovalRuleRequest(workflowRule, approvalId, transactionRef))

    override suspend fun approveAll(transactionRef: String): QueuedJobModel =
        spendRequestApprovalApi.approveAll(transactionRef)

    override suspend fun declineApprovalRule(declineRuleRequest: DeclineTransactionApprovalRuleRequest): QueuedJobModel =
        spendRequestApprovalApi.declineApprovalRule(declineRuleRequest)
}
