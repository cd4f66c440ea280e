/*
 * Wraps a route's encoded overview path in one points string.
 */
package com.pelvinex.sce.mileage.model

data class OverviewPolyline(
    val points: String
)
