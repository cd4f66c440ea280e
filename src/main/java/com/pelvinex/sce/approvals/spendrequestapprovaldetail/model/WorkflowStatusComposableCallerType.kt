/*
 * Defines an enum with two constants, AMOUNT and APPROVAL_RULE, telling callers apart.
 */
package com.pelvinex.sce.approvals.spendrequestapprovaldetail.model

enum class WorkflowStatusComposableCallerType {
    AMOUNT,
    APPROVAL_RULE
}
