/*
 * Error codes for ExpenseApprovalServiceException; Unexpected is its only value.
 */
package com.pelvinex.sce.approvals.shared.interfaces

enum class ExpenseApprovalServiceError {
    Unexpected
}
