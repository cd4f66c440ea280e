/*
 * Exception for the spend request approval service; it carries a SpendRequestApprovalServiceError
 * and sets no message or cause.
 */
package com.pelvinex.sce.approvals.shared.interfaces

class SpendRequestApprovalServiceException(
    val error: SpendRequestApprovalServiceError,
) : Exception()
