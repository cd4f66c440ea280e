/*
 * Describes a summary row; every field has a default, and only showError and customFocus can
 * change.
 */
package com.pelvinex.sce.mileage.viewmodel

data class SummaryItemViewModel(
    val label: String = "",
    val value: String = "",
    val units: String = "",
    var showError: Boolean = false,
    var customFocus: Boolean = false,
    val errorMessage: String = ""
)
