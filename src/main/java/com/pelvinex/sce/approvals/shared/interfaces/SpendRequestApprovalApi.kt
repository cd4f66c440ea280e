/*
 * Retrofit endpoints for spend request approvals. Listing and details use their own spend request
 * grouped paths. Rules, single-rule approve, approve-all and decline share their paths and request
 * bodies with ExpenseApprovalApi. Unlike that API, there is no reset endpoint.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.ApproveTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.DeclineTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.GroupedSpendRequestApprovalListResponse
import com.pelvinex.sce.approvals.shared.model.SpendRequestApprovalDetails
import com.pelvinex.sce.common.model.QueuedJobModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SpendRequestApprovalApi {
    /**
     * pageSize may be null, in which case Retrofit leaves it out of the query string;
     * transactionType is sent as an Int.
     */
    @GET("groupedApprovals/spendRequests")
    suspend fun getApprovalGroupedList(
        @Query("transactionType") transactionType: Int,
        @Query("startIndex") startIndex: Int,
        @Query("pageSize") pageSize: Int?
    ): GroupedSpendRequestApprovalListResponse

    /**
     * Details are keyed by the same string reference that the rules and action endpoints use.
     */
    @GET("groupedApprovals/spendRequestDetails/{transactionRef}")
    suspend fun getApprovalDetails(@Path("transactionRef") transactionRef: String): SpendRequestApprovalDetails

    @GET("approvals/approvalRules/{transactionRef}")
    suspend fun getApprovalRules(@Path("transactionRef") transactionRef: String): List<ApprovalRule>

    /**
     * Each action returns a QueuedJobModel rather than the changed request.
     */
    @POST("transactionApprovals/approveRule")
    suspend fun approveRule(@Body ruleRequest: ApproveTransactionApprovalRuleRequest): QueuedJobModel

    @POST("transactionApprovals/ApproveAll/{transactionRef}")
    suspend fun approveAll(@Path("transactionRef") transactionRef: String): QueuedJobModel

    @POST("transactionApprovals/declineRule")
    suspend fun declineApprovalRule(@Body declineRuleRequest: DeclineTransactionApprovalRuleRequest): QueuedJobModel
}
