/*
 * Holds a transaction's lines together with the spend wizard linked to them.
 */
package com.pelvinex.sce.approvals.shared.model

import com.google.gson.annotations.SerializedName

/**
 * The serialized key linkedSpendwizard, in singular form, fills the property linkedSpendwizards.
 */
data class LinesGroupedBySpendWizard(var transactionRef: String = "",
                                     var transactionLines: List<LineDetails>,
                                     @SerializedName("linkedSpendwizard") var linkedSpendwizards: LinkedSpendWizard,
                                     var isCustomSpendWizard: Boolean = false)
