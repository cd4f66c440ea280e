/*
 * Service contract for credit limit approvals that reports each outcome as a Kotlin Result instead
 * of a thrown exception.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.ChcmApprovalDetails
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalSummary
import com.pelvinex.sce.approvals.shared.model.ChcmDeclineRequest
import com.pelvinex.sce.approvals.shared.model.TransactionType

interface CreditLimitApprovalService {
    /**
     * Yields a plain List of ChcmApprovalSummary rather than the ChcmApprovalList wrapper the API
     * returns.
     */
    suspend fun getCreditLimitApprovalList(
        status: TransactionType
    ): Result<List<ChcmApprovalSummary>>

    suspend fun getCreditLimitApprovalDetails(requestId: Int): Result<ChcmApprovalDetails>

    /**
     * Approve and decline give a Result<Boolean> where the repository and API give a
     * QueuedJobModel.
     */
    suspend fun approveCreditLimitApprovalRequest(requestId: Int): Result<Boolean>

    suspend fun declineCreditLimitApprovalRequest(
        requestId: Int,
        chcmDeclineRequest: ChcmDeclineRequest
    ): Result<Boolean>
}
