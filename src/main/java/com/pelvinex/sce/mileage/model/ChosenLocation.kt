/*
 * Picked location where every field has a default, so coordinates and address may be null and
 * index is 0.
 */
package com.pelvinex.sce.mileage.model

data class ChosenLocation(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val address: String? = null,
    val index: Int = 0
)
