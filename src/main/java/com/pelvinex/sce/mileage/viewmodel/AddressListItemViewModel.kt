/*
 * Holds one editable address row of a route list, with its error state.
 */
package com.pelvinex.sce.mileage.viewmodel

/**
 * Address, showError, errorType and customFocus are mutable, and equals and hashCode include them,
 * so changing one changes equality.
 */
data class AddressListItemViewModel(
    val listNumber: Int = 0,
    val label: String = "",
    var address: String = "",
    val type: RouteListItemType = RouteListItemType.MIDDLE,
    var showError: Boolean = false,
    var errorType: AddressErrorType = AddressErrorType.MISSING_ADDRESS,
    var customFocus: Boolean = false
)
