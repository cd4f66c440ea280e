/*
 * Holds an approver's forename and surname as two read-only properties.
 */
package com.pelvinex.sce.approvals.shared.model

data class PendingApprover(val forename: String, val surname: String)
