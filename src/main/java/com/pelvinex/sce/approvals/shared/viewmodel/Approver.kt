/*
 * Holds an approver's forename and surname as a plain value.
 */
package com.pelvinex.sce.approvals.shared.viewmodel

data class Approver(val forename: String, val surname: String)
