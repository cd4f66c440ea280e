/*
 * Three mutable strings for one credit limit card: label, shown value and accessibility text.
 */
package unnamed

data class CreditLimitCardViewData(
    var label: String,
    var data: String,
    var contentDescription: String
)
