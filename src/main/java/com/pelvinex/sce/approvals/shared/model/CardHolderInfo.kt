/*
 * Holds a cardholder's forename and surname as two separate, non-null strings.
 */
package com.pelvinex.sce.approvals.shared.model

data class CardHolderInfo (
    val forename: String,
    val surname: String
)
