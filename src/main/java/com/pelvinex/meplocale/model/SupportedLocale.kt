/*
 * Supported locale entry; LocaleUtils treats a defaultLocale of "Y" as the fallback entry.
 */
package com.pelvinex.meplocale.model

data class SupportedLocale(

    val locale: String,
    val defaultLocale: String

) {

    fun getCountryId(): String {
        return try {
            // For "en" with no underscore, index 1 is out of range and the catch returns an empty
            // string.
            locale.split("_").toTypedArray()[1]
        } catch (e: Exception) {
            ""
        }
    }

    fun getLanguageId(): String {
        return try {
            locale.split("_").toTypedArray()[0]
        } catch (e: Exception) {
            ""
        }
    }

}
