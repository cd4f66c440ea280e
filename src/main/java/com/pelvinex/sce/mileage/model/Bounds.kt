/*
 * Pair of corner coordinates, northeast and southwest, that bound an area.
 */
package com.pelvinex.sce.mileage.model

data class Bounds(
    val northeast: Coordinate,
    val southwest: Coordinate
)
