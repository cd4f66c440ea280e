/*
 * Service contract for the to-do count that reports success or failure as a Kotlin Result instead
 * of throwing.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.ApprovalListsToDoCount

/**
 * Interface for Approvals service
 */
interface ApprovalsService {
    suspend fun getApprovalListsToDoCount(): Result<ApprovalListsToDoCount>
}
