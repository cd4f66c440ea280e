/*
 * Distance as display text plus a numeric value.
 */
package com.pelvinex.sce.mileage.model

data class Distance(
    val text: String,
    val value: Double
)
