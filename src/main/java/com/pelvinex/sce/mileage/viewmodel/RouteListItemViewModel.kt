/*
 * Describes one route list row; only label is required, and the type defaults to MIDDLE.
 */
package com.pelvinex.sce.mileage.viewmodel

data class RouteListItemViewModel(
    val listNumber: Int? = null,
    val label: String,
    val address: String = "",
    val type: RouteListItemType = RouteListItemType.MIDDLE
)
