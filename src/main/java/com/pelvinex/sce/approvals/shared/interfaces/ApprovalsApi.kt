/*
 * Retrofit endpoint that fetches to-do counts for the approval lists; it suspends, so it must be
 * called from a coroutine.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.ApprovalListsToDoCount
import retrofit2.http.GET

/**
 * Interface for Approvals Api.
 */
interface ApprovalsApi {
    @GET("approvals/lists/todo/count")
    suspend fun getApprovalListsToDoCount(): ApprovalListsToDoCount
}
