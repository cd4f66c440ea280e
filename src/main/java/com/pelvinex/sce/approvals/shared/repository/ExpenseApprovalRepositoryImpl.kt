package com.pelvinex.sce.approvals.shared.repository

import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalApi
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalRepository
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalRepositoryError
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalRepositoryException
import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.ApproveTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.DeclineTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.GroupedTransactionApprovalsResponse
import com.pelvinex.sce.approvals.shared.model.ResetTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.TransactionApprovalDetailsResponse
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.enum_.TrackingEvent
import com.pelvinex.sce.common.enum_.TrackingProperty
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.model.QueuedJobModel
import kotlin.coroutines.cancellation.CancellationException

/**
 * Forwards to the api; every failure is logged, then thrown as ExpenseApprovalRepositoryException(Unexpected).
 */
class ExpenseApprovalRepositoryImpl(
    private val expenseApprovalApi: ExpenseApprovalApi,
    private val logger: LogService,
) : ExpenseApprovalRepository {

    override suspend fun approveRule(transactionRef: String, approvalId: Int, workflowRule: String): QueuedJobModel =
        call("approveRule") {
            expenseApprovalApi.approveRule(ApproveTransactionApprovalRuleRequest(workflowRule, approvalId, transactionRef))
        }

    override suspend fun resetRule(transactionRef: String, approvalId: Int, workflowRule: Int): QueuedJobModel =
        call("resetRule") {
            expenseApprovalApi.resetRule(ResetTransactionApprovalRuleRequest(workflowRule, approvalId, transactionRef))
        }

    override suspend fun approveAll(transactionRef: String): QueuedJobModel =
        call("approveAll") { expenseApprovalApi.approveAll(transactionRef) }

    override suspend fun getApprovalDetails(transactionRef: String): TransactionApprovalDetailsResponse =
        call("getApprovalDetails") { expenseApprovalApi.getDetails(transactionRef) }

    override suspend fun getApprovalRules(transactionRef: String): List<ApprovalRule> =
        call("getApprovalRules") { expenseApprovalApi.getApprovalRules(transactionRef) }

    override suspend fun declineApprovalRule(declineRuleRequest: DeclineTransactionApprovalRuleRequest): QueuedJobModel =
        call("declineApprovalRule") { expenseApprovalApi.declineApprovalRule(declineRuleRequest) }

    override suspend fun getApprovalList(
        transactionType: TransactionType,
        startIndex: Int,
        pageSize: Int?,
    ): GroupedTransactionApprovalsResponse =
        call("getApprovalList") { expenseApprovalApi.getApprovalList(transactionType.id, startIndex, pageSize) }

    private inline fun <T> call(method: String, block: () -> T): T = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        logger.TrackEventAndProperty(
            TrackingEvent.ExpenseApprovalRepositoryError.name,
            TrackingProperty.Response.name,
            "$method: ${e.localizedMessage}",
        )
        throw ExpenseApprovalRepositoryException(ExpenseApprovalRepositoryError.Unexpected)
    }
}
