/*
 * Holds separate to-do counts for expenses, spend requests, credit limits and all.
 */
package com.pelvinex.sce.approvals.shared.model

data class ApprovalListsToDoCount(
        val expenses: Int,
        val spendRequests: Int,
        val creditLimits: Int,
        val all: Int
)
