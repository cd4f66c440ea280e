/*
 * Wraps a list of grouped spend request approvals together with a hasMore flag.
 */
package com.pelvinex.sce.approvals.shared.model

data class GroupedSpendRequestApprovalListResponse(val hasMore: Boolean,
                                                   val groupedSpendRequestApprovals: List<GroupedSpendRequestApprovalList>)
