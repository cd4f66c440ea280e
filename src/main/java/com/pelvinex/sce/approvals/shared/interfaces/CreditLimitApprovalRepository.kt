/*
 * Repository contract that mirrors the credit limit approval API one to one and returns its raw
 * response models. Every member is annotated @Throws(Exception::class), so failures arrive as
 * exceptions, and Java callers see that declared too.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.ChcmApprovalDetails
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalList
import com.pelvinex.sce.approvals.shared.model.ChcmDeclineRequest
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.model.QueuedJobModel

interface CreditLimitApprovalRepository {
    @Throws(Exception::class)
    suspend fun getCreditLimitApprovalList(
        status: TransactionType
    ): ChcmApprovalList

    /**
     * Details are looked up by the same integer request id that approve and decline take.
     */
    @Throws(Exception::class)
    suspend fun getCreditLimitApprovalDetails(requestId: Int): ChcmApprovalDetails

    @Throws(Exception::class)
    suspend fun approveCreditLimitApprovalRequest(requestId: Int): QueuedJobModel

    @Throws(Exception::class)
    suspend fun declineCreditLimitApprovalRequest(
        requestId: Int,
        chcmDeclineRequest: ChcmDeclineRequest
    ): QueuedJobModel
}
