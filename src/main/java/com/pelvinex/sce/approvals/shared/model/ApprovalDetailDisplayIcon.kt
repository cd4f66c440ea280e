/*
 * Pairs a translation key and its fallback text with an integer image resource.
 */
package com.pelvinex.sce.approvals.shared.model

data class ApprovalDetailDisplayIcon(
    val translationKey: String,
    val translationDefaultValue: String,
    val imageResource: Int
)
