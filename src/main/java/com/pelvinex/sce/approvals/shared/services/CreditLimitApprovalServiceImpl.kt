/*
 * Wraps a credit limit approval repository in calls that return a Result. The list and detail
 * fetches return repository data directly. Approve and decline submit a request, take the jobModel
 * from the repository's response and hand it to the polling service, whose boolean decides
 * success. Errors come back as Result.failure rather than thrown exceptions, except that
 * cancellation is rethrown from the list fetch. No state is kept between calls beyond the two
 * injected collaborators.
 */
package com.pelvinex.sce.approvals.shared.services

import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalRepository
import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalService
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalServiceError
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalServiceException
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalDetails
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalSummary
import com.pelvinex.sce.approvals.shared.model.ChcmDeclineRequest
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService
import kotlin.coroutines.cancellation.CancellationException

class CreditLimitApprovalServiceImpl(
    private val repository: CreditLimitApprovalRepository,
    private val pollingService: QueuedJobPollingService
) : CreditLimitApprovalService {
    
    override suspend fun getCreditLimitApprovalList(status: TransactionType): Result<List<ChcmApprovalSummary>> {
        return try {
            val response = repository.getCreditLimitApprovalList(status)
            // Only the items of the repository response are returned; anything else on that
            // response is dropped.
            Result.success(response.items)
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation keep propagating to the caller instead of
            // being reported as a fetch failure.
            throw e
        } catch (e: Exception) {
            Result.failure(Exception("Error fetching credit limit approval list", e))
        }
    }
    
    override suspend fun getCreditLimitApprovalDetails(requestId: Int): Result<ChcmApprovalDetails> {
        return try {
            val response = repository.getCreditLimitApprovalDetails(requestId)
            Result.success(response)
        } catch (e: Exception) {
            // Cancellation is not separated out here, so it is also caught and returned as a
            // failure wrapping the cause.
            Result.failure(Exception("Error fetching credit limit approval list", e))
        }
    }

    /**
     * Declines a credit limit approval request. It will return a boolean stating if the request was successful.
     */
    override suspend fun declineCreditLimitApprovalRequest(
        requestId: Int,
        chcmDeclineRequest: ChcmDeclineRequest
    ): Result<Boolean> {
        return try {
            val chcmApprovalAcceptDeclineStatusResponseModel =
                repository.declineCreditLimitApprovalRequest(requestId, chcmDeclineRequest)
            // The request is queued as a job; its outcome comes from the polling service.
            val isSuccessful = pollingService.getJobStatus(chcmApprovalAcceptDeclineStatusResponseModel.jobModel)
            // A false job status yields a failure rather than success(false), so a successful
            // Result from this method only ever holds true.
            if (isSuccessful) Result.success(true)
            else Result.failure(Exception("Decline request faulted or polling service failed."))
        } catch (e: Exception) {
            // Exceptions from the repository call and from the polling call both map to the
            // Unexpected error, and the caught exception is not attached.
            Result.failure(ExpenseApprovalServiceException(ExpenseApprovalServiceError.Unexpected))
        }
    }

    /**
     * Follows the same submit-then-poll path as decline, sending only the request id with no extra
     * body.
     */
    override suspend fun approveCreditLimitApprovalRequest(requestId: Int): Result<Boolean> {
        return try {
            val chcmApprovalAcceptDeclineStatusResponseModel =
                repository.approveCreditLimitApprovalRequest(requestId)
            // The request is queued as a job; its outcome comes from the polling service.
            val isSuccessful = pollingService.getJobStatus(chcmApprovalAcceptDeclineStatusResponseModel.jobModel)
            if (isSuccessful) Result.success(true)
            else Result.failure(Exception("Approve request faulted or polling service failed."))
        } catch (e: Exception) {
            Result.failure(ExpenseApprovalServiceException(ExpenseApprovalServiceError.Unexpected))
        }
    }
}
