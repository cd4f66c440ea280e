/*
 * Error codes for ExpenseApprovalRepositoryException; Unexpected is its only value.
 */
package com.pelvinex.sce.approvals.shared.interfaces

enum class ExpenseApprovalRepositoryError {
    Unexpected
}
