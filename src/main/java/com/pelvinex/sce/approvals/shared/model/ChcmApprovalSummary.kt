/*
 * Summarises one approval request with card, cardholder, amount and currency; creation date,
 * action date and status may each be null.
 */
package com.pelvinex.sce.approvals.shared.model

import java.util.Date

data class ChcmApprovalSummary (
    val amount: Double,
    val card: CardInfo,
    val cardholder: CardHolderInfo,
    val currency: String,
    val dateCreated: Date?,
    val description: String,
    val requestId: Int,
    val dateActioned: Date?,
    val status: WorkflowStatus?
)
