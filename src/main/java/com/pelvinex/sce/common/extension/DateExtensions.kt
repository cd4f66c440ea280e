/*
 * Formats a LocalDate either for display in the default locale or as a fixed year-month-day
 * string.
 */
package com.pelvinex.sce.common.extension

import java.time.LocalDate

fun LocalDate.toLocalizedString(): String {
    return java.time.format.DateTimeFormatter
        .ofLocalizedDate(java.time.format.FormatStyle.LONG)
        .format(this)
}

/**
 * Uses a fixed pattern with a zero-padded month and day, so the result does not depend on the
 * locale.
 */
fun LocalDate.toFormattedString(): String {
    return java.time.format.DateTimeFormatter
        .ofPattern("yyyy-MM-dd")
        .format(this)
}
