/*
 * Mutable stop description in which null coordinates and a sequence of -1 are the unset defaults.
 */
package com.pelvinex.sce.mileage.model

data class Leg(
    var fullAddress: String = "",
    var latitude: Double? = null,
    var longitude: Double? = null,
    var stopover: Boolean = false,
    var sequence: Int = -1
)
