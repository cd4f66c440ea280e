/*
 * Bundles the spend request approval items that share one group key, along with a first and last
 * name for that group.
 */
package com.pelvinex.sce.approvals.shared.model

data class GroupedSpendRequestApprovalList(val groupKey : String,
                                           val firstName : String,
                                           val lastName : String,
                                           val spendRequestApprovals: List<SpendRequestApprovalListItem>)
