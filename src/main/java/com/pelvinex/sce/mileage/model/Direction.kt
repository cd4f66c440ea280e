/*
 * Top-level directions result holding routes, which default to an empty list.
 */
package com.pelvinex.sce.mileage.model

data class Direction(
    val routes: List<Route> = listOf()
)
