/*
 * Formats an Int with the default locale's digit grouping, so 1234567 becomes 1,234,567 under an
 * English locale.
 */
package com.pelvinex.sce.common.extension

import java.text.NumberFormat

fun Int.toLocalizedString(): String {
    return NumberFormat.getInstance().format(this)
}
