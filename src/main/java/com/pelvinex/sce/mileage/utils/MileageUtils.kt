/*
 * Distance helpers for a route: they find which legs to drop when a stop is removed, total a
 * route's leg distances in miles or kilometers, and subtract a typed non-reimbursable distance.
 */
package com.pelvinex.sce.mileage.utils

import androidx.compose.ui.text.input.TextFieldValue
import com.pelvinex.sce.mileage.model.DirectionsLeg
import com.pelvinex.sce.mileage.model.Leg
import kotlin.math.roundToInt

/**
 * Returns a half-open range of positions in legs, from just after the stopover before position
 * index up to the stopover after it. For example, with stopovers at positions 0, 2 and 3 and index
 * 1, the range is (1, 3). With no earlier stopover, indexOf gives -1, so the range starts at 0;
 * with no later one, it runs to legs.size.
 */
fun getLegsRemoveRange(legs: List<Leg>, index: Int): Pair<Int, Int>{
    val onlystoppingsLegs = legs.filter { it.stopover }
    val beforeLeg = onlystoppingsLegs.getOrNull(index - 1)
    val afterLeg = onlystoppingsLegs.getOrNull(index + 1)
    val indexBefore = legs.indexOf(beforeLeg)
    val indexAfter = legs.indexOf(afterLeg)
    val rangeStart = indexBefore + 1
    val rangeEnd = if (indexAfter == -1) legs.lastIndex + 1 else indexAfter
    return Pair(rangeStart, rangeEnd)
}

fun getRouteDistance(legs: List<DirectionsLeg>, isMiles: Boolean): Int {
    val km = 1000
    var totalDistance: Double = 0.0
    for (leg in legs) {
        // The sum is in meters: the divisors below turn meters into miles or kilometers.
        totalDistance += leg.distance.value
    }
    // 1609.344 meters in a mile
    val distanceInKM = if (isMiles) totalDistance / 1609.344 else totalDistance / km
    return distanceInKM.roundToInt()
}

fun getReimbursableDistance(routeDistance: Int, nonReimbursableDistance: TextFieldValue): Int{
    return routeDistance -  getNonReimbursableDistance(nonReimbursableDistance)
}

fun getNonReimbursableDistance(nonReimbursableDistance: TextFieldValue): Int {
    // Empty or non-numeric text counts as zero.
    val nonReimbursableDistanceInt: Int? = nonReimbursableDistance.text.toIntOrNull()
    return nonReimbursableDistanceInt ?: 0
}
