/*
 * Wraps grouped transaction approval lists together with a hasMore flag.
 */
package com.pelvinex.sce.approvals.shared.model

data class GroupedTransactionApprovalsResponse(
        val hasMore: Boolean,
        val groupedTransactionApprovals: List<GroupedTransactionApprovalList>)
