/*
 * Describes a card by issuer, last four digits kept as text, and original amount.
 */
package com.pelvinex.sce.approvals.shared.model

data class CardInfo (
    val issuer: String,
    val lastFourDigits: String,
    val originalCardAmount: Double
)
