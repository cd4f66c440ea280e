/*
 * One leg of a route, carrying only its distance.
 */
package com.pelvinex.sce.mileage.model

data class DirectionsLeg(
    val distance: Distance
)
