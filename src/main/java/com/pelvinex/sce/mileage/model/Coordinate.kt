package com.pelvinex.sce.mileage.model

/**
 * A point of the Directions JSON (bounds.northeast / bounds.southwest), read by its keys lat and lng.
 */
data class Coordinate(
    val lat: Double,
    val lng: Double
)
