/*
 * Carries a decline comment in a private property, so code outside the class cannot read it back.
 */
package com.pelvinex.sce.approvals.shared.model

data class ChcmDeclineRequest (
    private val comment: String
)
