/*
 * Query callback that accepts a query string and ignores it, doing nothing when called.
 */
package com.pelvinex.sce.approvals.shared.view

private val ApprovalRuleCardQueryCallback: (query: String) -> Unit =
    { query ->
    }
