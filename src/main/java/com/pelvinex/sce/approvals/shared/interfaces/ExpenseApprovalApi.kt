/*
 * Retrofit endpoints for expense transaction approvals, keyed by a string transaction reference. A
 * caller can page through the grouped list and load one transaction's details and approval rules.
 * It can then approve, reset or decline single rules, or approve all rules at once. Each of these
 * four actions answers with a QueuedJobModel rather than updated data.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.ApproveTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.DeclineTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.GroupedTransactionApprovalsResponse
import com.pelvinex.sce.approvals.shared.model.ResetTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.TransactionApprovalDetailsResponse
import com.pelvinex.sce.common.model.QueuedJobModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ExpenseApprovalApi {
    /**
     * Paging uses startIndex and pageSize. pageSize is nullable, and Retrofit leaves a query
     * parameter out of the URL when its value is null. The transaction type travels as an Int.
     */
    @GET("groupedApprovals/transactions")
    suspend fun getApprovalList(
        @Query("transactionType") transactionType: Int,
        @Query("startIndex") startIndex: Int,
        @Query("pageSize") pageSize: Int?)
    : GroupedTransactionApprovalsResponse

    @GET("groupedApprovals/transactionDetails/{transactionRef}")
    suspend fun getDetails(@Path("transactionRef") transactionRef: String): TransactionApprovalDetailsResponse

    /**
     * This rules path is the same one SpendRequestApprovalApi calls.
     */
    @GET("approvals/approvalRules/{transactionRef}")
    suspend fun getApprovalRules(@Path("transactionRef") transactionRef: String): List<ApprovalRule>

    /**
     * The single-rule actions carry their data in a request body, while approveAll sends only the
     * reference in the path.
     */
    @POST("transactionApprovals/approveRule")
    suspend fun approveRule(@Body ruleRequest: ApproveTransactionApprovalRuleRequest): QueuedJobModel

    @POST("transactionApprovals/resetRule")
    suspend fun resetRule(@Body ruleRequest: ResetTransactionApprovalRuleRequest): QueuedJobModel

    @POST("transactionApprovals/ApproveAll/{transactionRef}")
    suspend fun approveAll(@Path("transactionRef") transactionRef: String): QueuedJobModel

    @POST("transactionApprovals/declineRule")
    suspend fun declineApprovalRule(@Body declineRuleRequest: DeclineTransactionApprovalRuleRequest): QueuedJobModel

}
