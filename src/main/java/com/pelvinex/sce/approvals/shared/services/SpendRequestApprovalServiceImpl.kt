/*
 * Wraps each repository call so that callers get a failure value instead of an exception. The list
 * and decline operations return a Kotlin Result, while details, rules and the approve actions
 * return response objects whose isSuccessful flag is false and whose payload is null when the call
 * throws. The approve actions hand back the queued job without waiting on it. Decline is the one
 * path that also asks the polling service for the job's outcome before it reports success.
 */
package com.pelvinex.sce.approvals.shared.services

import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalRepository
import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalService
import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalServiceError
import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalServiceException
import com.pelvinex.sce.approvals.shared.model.ApprovalRuleResponse
import com.pelvinex.sce.approvals.shared.model.DeclineTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.GroupedSpendRequestApprovalListResponse
import com.pelvinex.sce.approvals.shared.model.SpendRequestApprovalDetailsResponse
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService
import com.pelvinex.sce.common.model.QueuedJobResponse
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implementation of [SpendRequestApprovalService].
 * Requires [SpendRequestApprovalRepository] and [QueuedJobPollingService].
 */
class SpendRequestApprovalServiceImpl(private val repository: SpendRequestApprovalRepository, private val pollingService: QueuedJobPollingService) : SpendRequestApprovalService {

    // --- List Operations ---
    override suspend fun getApprovalGroupedList(transactionType: TransactionType): Result<GroupedSpendRequestApprovalListResponse> = try {
        val response = repository.getApprovalGroupedList(transactionType, 0, null)
        Result.success(response)
    } catch (e: CancellationException) {
        // Rethrowing cancellation lets coroutine cancellation reach the caller instead of being
        // turned into an Unexpected failure.
        throw e
    } catch (e: Exception) {
        // Convert low-level exception to service-specific error
        Result.failure(SpendRequestApprovalServiceException(SpendRequestApprovalServiceError.Unexpected))
    }

    // --- Details Operations ---
    override suspend fun getApprovalDetails(transactionRef: String): SpendRequestApprovalDetailsResponse =
        try {
            val details = repository.getApprovalDetails(transactionRef)

            SpendRequestApprovalDetailsResponse(
                isSuccessful = true,
                detailsResponse = details,
            )
        } catch (e: Exception) {
            // Any thrown error gives the same empty response, so callers must check isSuccessful
            // before they read detailsResponse.
            SpendRequestApprovalDetailsResponse(isSuccessful = false, detailsResponse = null)
        }

    override suspend fun getApprovalRules(transactionRef: String): ApprovalRuleResponse =
        try {
            val rules = repository.getApprovalRules(transactionRef)
            ApprovalRuleResponse(isSuccessful = true, approvalRules = rules)
        } catch (e: Exception) {
            // As with details, failure is signalled only by the flag, and approvalRules stays
            // null.
            ApprovalRuleResponse(isSuccessful = false, approvalRules = null)
        }

    // --- Actions ---

    override suspend fun approveAll(transactionRef: String): QueuedJobResponse = try {
        val jobModel = repository.approveAll(transactionRef)
        // The repository result wraps the job in its jobModel field, and only that inner job is
        // returned, for the caller to poll.
        QueuedJobResponse(isSuccessful = true, job = jobModel.jobModel)
    } catch (e: Exception) {
        QueuedJobResponse(isSuccessful = false, job = null)
    }

    override suspend fun approveRule(transactionRef: String, approvalId: Int, workflowRule: String): QueuedJobResponse = try {
        // Identical to approveAll except that the repository targets the single rule named by
        // approvalId and workflowRule.
        val jobModel = repository.approveRule(transactionRef, approvalId, workflowRule)
        QueuedJobResponse(isSuccessful = true, job = jobModel.jobModel)
    } catch (e: Exception) {
        QueuedJobResponse(isSuccessful = false, job = null)
    }

    override suspend fun declineApprovalRule(declineRuleRequest: DeclineTransactionApprovalRuleRequest): Result<Boolean> = try {
        val jobModel = repository.declineApprovalRule(declineRuleRequest)
        // Suspends until the polling service returns a Boolean for the queued decline job, and
        // true is treated as success.
        val status = pollingService.getJobStatus(jobModel.jobModel)

        if (status) {
            Result.success(true)
        } else {
            // A false status yields a plain Exception with a message, whereas thrown errors yield
            // the service exception, so callers see two failure types.
            Result.failure(Exception("Decline request faulted or polling service failed."))
        }
    } catch (e: Exception) {
        // Errors thrown by the polling call also end up here as Unexpected.
        Result.failure(SpendRequestApprovalServiceException(SpendRequestApprovalServiceError.Unexpected))
    }
}
