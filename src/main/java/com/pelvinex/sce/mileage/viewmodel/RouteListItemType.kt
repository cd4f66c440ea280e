package com.pelvinex.sce.mileage.viewmodel

/**
 * File with types required for the RouteListItemViewModel.
 */

/**
 * The type of item, i.e., is it the first, last or middle item in a list.
 */
enum class RouteListItemType {
    FIRST,
    MIDDLE,
    LAST
}
