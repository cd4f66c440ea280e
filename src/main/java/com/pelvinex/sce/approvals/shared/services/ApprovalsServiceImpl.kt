/*
 * Turns the approvals repository's to-do count fetch into a Result, so callers get either the
 * repository value or a failure instead of a thrown exception.
 */
package com.pelvinex.sce.approvals.shared.services

import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsRepository
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsService
import com.pelvinex.sce.approvals.shared.model.ApprovalListsToDoCount

class ApprovalsServiceImpl(
    private val repository: ApprovalsRepository
) : ApprovalsService {
    
    override suspend fun getApprovalListsToDoCount(): Result<ApprovalListsToDoCount> {
        return try {
            val response = repository.getApprovalListsToDoCount()
            Result.success(response)
        } catch (e: Exception) {
            // Any exception, coroutine cancellation included, becomes a failure that keeps the
            // original exception as its cause.
            Result.failure(Exception("Error fetching approvals list todo count", e))
        }
    }
}
