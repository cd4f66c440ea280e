/*
 * Formats numbers and UTC timestamp strings for the device's default locale; formatDateTime parses
 * with the given pattern and re-renders as a medium date with a short time.
 */
package com.pelvinex.sce.common.utils

import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object LocaleInfoHelper {
    fun numberFormat(fractionDigits: Int = 2): NumberFormat {
        val numberFormat = NumberFormat.getNumberInstance(Locale.getDefault())
        // Raises the maximum fraction digits too when needed, so numberFormat(4) formats 3.5 as
        // 3.5000.
        numberFormat.minimumFractionDigits = fractionDigits
        return numberFormat
    }

    fun formatDateTime(
        dateTimeString: String,
        dateTimeFormat: String? = "yyyy-MM-dd'T'HH:mm:ss"
    ): String {
        val dateFormat = SimpleDateFormat(dateTimeFormat).apply {
            // Input is read as UTC, while the output formatter uses the default time zone.
            timeZone = TimeZone.getTimeZone("UTC")
        }

        val currentDateTimeFormat = DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM,
            DateFormat.SHORT,
            Locale.getDefault()
        )

        // Text that doesn't match the pattern yields an empty string instead of an exception.
        return try {
            val parsedDate = dateFormat.parse(dateTimeString)
            currentDateTimeFormat.format(parsedDate)
        } catch (e: Exception) {
            ""
        }
    }
}
