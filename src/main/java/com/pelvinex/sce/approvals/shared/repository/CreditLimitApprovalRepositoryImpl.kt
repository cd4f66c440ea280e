/*
 * Serves credit limit approvals by forwarding each call unchanged to the injected API, for listing
 * by screen, loading details, declining and approving; API exceptions reach the caller.
 */
package com.pelvinex.sce.approvals.shared.repository

import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalApi
import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalRepository
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalDetails
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalList
import com.pelvinex.sce.approvals.shared.model.ChcmDeclineRequest
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.model.QueuedJobModel

class CreditLimitApprovalRepositoryImpl(private val api: CreditLimitApprovalApi) : CreditLimitApprovalRepository{

    override suspend fun getCreditLimitApprovalList(status: TransactionType) : ChcmApprovalList {
        return api.getCreditLimitApprovalList(status)
    }

    override suspend fun getCreditLimitApprovalDetails(requestId: Int) : ChcmApprovalDetails {
        return api.getCreditLimitApprovalDetails(requestId)
    }

    /**
     * Declining also sends a request body; both decline and approve return a queued job model, not
     * updated details.
     */
    override suspend fun declineCreditLimitApprovalRequest(requestId: Int, chcmDeclineRequest: ChcmDeclineRequest) : QueuedJobModel {
        return api.declineCreditLimitApprovalRequest(requestId, chcmDeclineRequest)
    }

    override suspend fun approveCreditLimitApprovalRequest(requestId: Int) : QueuedJobModel {
        return api.approveCreditLimitApprovalRequest(requestId)
    }
}
