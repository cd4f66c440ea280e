/*
 * Describes one directions route; Gson reads the overview_polyline key into overviewPolyline.
 */
package com.pelvinex.sce.mileage.model

import com.google.gson.annotations.SerializedName

/**
 * Missing fields default to zeroed bounds, empty points and no legs.
 */
data class Route(
    val bounds: Bounds = Bounds(Coordinate(0.0, 0.0), Coordinate(0.0, 0.0)),

    @SerializedName("overview_polyline") val overviewPolyline: OverviewPolyline = OverviewPolyline(""),
    val legs: List<DirectionsLeg> = emptyList()
)
