/*
 * Exposes expense-approval reads and actions as Result values, built on a repository and a
 * queued-job poller. Read calls wrap the repository value directly. Each approve, reset or decline
 * call first asks the repository to queue work, then passes the returned job model to the polling
 * service. It reports success only when polling returns true. Any exception thrown along either
 * path is replaced by an ExpenseApprovalServiceException carrying the Unexpected error, so callers
 * never see the underlying cause.
 */
package com.pelvinex.sce.approvals.shared.services

import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalRepository
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalService
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalServiceError
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalServiceException
import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.DeclineTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.GroupedTransactionApprovalsResponse
import com.pelvinex.sce.approvals.shared.model.TransactionApprovalDetailsResponse
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService
import kotlin.coroutines.cancellation.CancellationException

class ExpenseApprovalServiceImpl(
    private val repository: ExpenseApprovalRepository,
    private val pollingService: QueuedJobPollingService,
) : ExpenseApprovalService {
    override suspend fun getApprovalList(transactionType: TransactionType): Result<GroupedTransactionApprovalsResponse> = try {
        Result.success(repository.getApprovalList(transactionType, 0, null))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(
            ExpenseApprovalServiceException(ExpenseApprovalServiceError.Unexpected),
        )
    }

    override suspend fun getDetails(transactionRef: String): Result<TransactionApprovalDetailsResponse> = try {
        Result.success(repository.getApprovalDetails(transactionRef))
    } catch (e: Exception) {
        Result.failure(
            ExpenseApprovalServiceException(ExpenseApprovalServiceError.Unexpected),
        )
    }

    override suspend fun getApprovalRules(transactionRef: String): Result<List<ApprovalRule>> = try {
        Result.success(repository.getApprovalRules(transactionRef = transactionRef))
    } catch (e: Exception) {
        Result.failure(
            ExpenseApprovalServiceException(ExpenseApprovalServiceError.Unexpected),
        )
    }

    override suspend fun approveRule(
        transactionRef: String,
        approvalId: Int,
        workflowRule: String,
    ): Result<Boolean> = try {
        // workflowRule is forwarded as the raw String here, whereas resetRule parses it to an Int
        // before calling the repository.
        val model = repository.approveRule(transactionRef, approvalId, workflowRule)

        // A false status from the poller yields a plain Exception rather than the service's typed
        // error, so callers can tell a failed job apart from a thrown failure only by the
        // exception type.
        if (pollingService.getJobStatus(model.jobModel)) {
            Result.success(true)
        } else {
            Result.failure(Exception("Approve request faulted or polling service failed."))
        }
    } catch (e: Exception) {
        Result.failure(
            ExpenseApprovalServiceException(ExpenseApprovalServiceError.Unexpected),
        )
    }

    override suspend fun approveAll(
        transactionRef: String,
    ): Result<Boolean> = try {
        // The repository returns a wrapper, and only its jobModel is used to track completion.
        val jobModel = repository.approveAll(transactionRef = transactionRef)

        if (pollingService.getJobStatus(jobModel.jobModel)) {
            Result.success(true)
        } else {
            Result.failure(Exception("Approve all request faulted or polling service failed.."))
        }
    } catch (e: Exception) {
        Result.failure(
            ExpenseApprovalServiceException(ExpenseApprovalServiceError.Unexpected),
        )
    }

    override suspend fun resetRule(
        transactionRef: String,
        approvalId: Int,
        workflowRule: String
    ): Result<Boolean> = try {
        // The return exits the whole function, not just the try expression, so a non-numeric rule
        // such as "R1" fails before any repository call, while "12" becomes 12 and continues.
        val workflowRuleId =
            workflowRule.toIntOrNull()
                ?: return Result.failure(
                    Exception("Workflow rule is unable to be converted into Integer."),
                )
        val jobModel = repository.resetRule(transactionRef, approvalId, workflowRuleId)

        if (pollingService.getJobStatus(jobModel.jobModel)) {
            Result.success(true)
        } else {
            Result.failure(Exception("Reset rule request faulted or polling service failed."))
        }
    } catch (e: Exception) {
        Result.failure(
            ExpenseApprovalServiceException(ExpenseApprovalServiceError.Unexpected),
        )
    }

    override suspend fun declineApprovalRule(
        declineRuleRequest: DeclineTransactionApprovalRuleRequest
    ): Result<Boolean> = try {
        // The request object is passed through unchanged, and the outcome follows the same
        // queue-then-poll path as the approve calls.
        val jobModel = repository.declineApprovalRule(declineRuleRequest = declineRuleRequest)

        if (pollingService.getJobStatus(jobModel.jobModel)) {
            Result.success(true)
        } else {
            Result.failure(Exception("Decline request faulted or polling service failed."))
        }
    } catch (e: Exception) {
        Result.failure(
            ExpenseApprovalServiceException(ExpenseApprovalServiceError.Unexpected),
        )
    }
}
