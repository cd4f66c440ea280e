/*
 * Pairs a success flag with the approval details, which may be null.
 */
package com.pelvinex.sce.approvals.shared.model

data class SpendRequestApprovalDetailsResponse(val isSuccessful: Boolean, val detailsResponse: SpendRequestApprovalDetails?)
