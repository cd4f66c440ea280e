/*
 * Error codes for SpendRequestApprovalServiceException; Unexpected is its only value.
 */
package com.pelvinex.sce.approvals.shared.interfaces

enum class SpendRequestApprovalServiceError {
    Unexpected
}
