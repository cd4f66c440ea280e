/*
 * Retrofit endpoints for card holder card management requests: list them by status, load one
 * request's details, and approve or decline it. Approve and decline both answer with a
 * QueuedJobModel rather than the updated request.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.ChcmApprovalDetails
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalList
import com.pelvinex.sce.approvals.shared.model.ChcmDeclineRequest
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.model.QueuedJobModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CreditLimitApprovalApi {
    /**
     * The TransactionType status is turned into the status query string by Retrofit's configured
     * converters.
     */
    @GET("cardHolderCardManagement/approvals")
    suspend fun getCreditLimitApprovalList(
        @Query("status") status: TransactionType
    ): ChcmApprovalList

    /**
     * Details take requestId as a query parameter, while approve and decline put the same integer
     * id in the path.
     */
    @GET("cardHolderCardManagement/approvals/details")
    suspend fun getCreditLimitApprovalDetails(@Query("requestId") requestId: Int): ChcmApprovalDetails

    @POST("cardHolderCardManagement/approvals/{requestId}/approve")
    suspend fun approveCreditLimitApprovalRequest(@Path("requestId") requestId: Int): QueuedJobModel

    /**
     * Decline sends the ChcmDeclineRequest as the request body alongside the id in the path.
     */
    @POST("cardHolderCardManagement/approvals/{requestId}/decline")
    suspend fun declineCreditLimitApprovalRequest(
        @Path("requestId") requestId: Int,
        @Body chcmDeclineRequest: ChcmDeclineRequest
    ): QueuedJobModel
}
