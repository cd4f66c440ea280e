/*
 * Carries one mileage entry's addresses, route options, distances, amount and legs.
 */
package com.pelvinex.sce.mileage.model

/**
 * Distances default to zero and legs to null; currency and distanceUnit must always be supplied.
 */
data class MileageDetails(
    val spendwizardMileageId: Int?,
    val questionId: Int,
    val fromAddress: String?,
    val toAddress: String?,
    val roundTrip: Boolean = false,
    val avoidHighways: Boolean = false,
    val avoidTolls: Boolean = false,
    val nonReimbursableDistance: Int = 0,
    val reimbursableDistance: Int = 0,
    val totalDistance: Int = 0,
    val totalAmount: String?,
    val legs: List<Leg>? = null,
    val currency: String,
    val distanceUnit: String
)
