/*
 * Supplies the to-do approval count by passing the call straight to the injected API, adding no
 * caching, mapping or error handling of its own.
 */
package com.pelvinex.sce.approvals.shared.repository

import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsApi
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsRepository
import com.pelvinex.sce.approvals.shared.model.ApprovalListsToDoCount

class ApprovalsRepositoryImpl(private val api: ApprovalsApi) :
    ApprovalsRepository {

    override suspend fun getApprovalListsToDoCount(): ApprovalListsToDoCount {
        return api.getApprovalListsToDoCount()
    }
}
