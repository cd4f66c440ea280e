/*
 * Holds one transaction line's mutable data, including its amount, tax flags and codes,
 * linked-line references and billing currency, in a single data class.
 */
package com.pelvinex.sce.approvals.shared.model

/**
 * Parameters without defaults, such as description, codes and taxCode, must be passed on every
 * construction, even when null. Every property is a var used by the generated equals and hashCode,
 * so changing one changes the instance's hash.
 */
data class LineDetails(
    var transactionRef: String = "",
    var lineNumber: Int = 0,
    var lineIndex: Int = 0,
    var description : String?,
    var codes: List<LineCodeDetails>,
    var amount : Double = 0.0,
    var isAmountLocked: Boolean = false,
    var taxCodeLabel: String?,
    var taxCode: String?,
    var fixedTaxFlag: Boolean = false,
    var fullTaxFlag: Boolean = false,
    var noTaxFlag : Boolean = false,
    var grossTaxFlag : Boolean = false,
    var isTaxLockedBySpendwizard: Boolean = false,
    var taxCodeId: Int?,
    var taxAmount : Double?,
    var linkedLine: Int?,
    var linkedParentId: Int?,
    var linePersonal: Int?,
    var linkedParentNum: Int?,
    var transactionEtiLine: Int?,
    var transactionEtiType: Int?,
    var etiExternalRef : String = "",
    var billingCurrencyCode: String = "",
    var billingCurrencyDecimalPlaces: Int = 0
)
