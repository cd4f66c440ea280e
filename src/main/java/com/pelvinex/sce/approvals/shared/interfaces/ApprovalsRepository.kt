/*
 * Repository contract for the to-do count fetch; failures surface as thrown exceptions, which
 * @Throws also declares for Java callers.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.ApprovalListsToDoCount

/**
 * Interface for Approvals repository
 */
interface ApprovalsRepository {
    @Throws(Exception::class)
    suspend fun getApprovalListsToDoCount(): ApprovalListsToDoCount
}
