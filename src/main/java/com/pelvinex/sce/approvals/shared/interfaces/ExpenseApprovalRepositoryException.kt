/*
 * Exception thrown by the expense approval repository; it carries an
 * ExpenseApprovalRepositoryError and sets no message or cause.
 */
package com.pelvinex.sce.approvals.shared.interfaces

class ExpenseApprovalRepositoryException(
    val error: ExpenseApprovalRepositoryError,
) : Exception()
