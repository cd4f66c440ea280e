package com.pelvinex.sce.mileage.repository

import com.pelvinex.sce.mileage.di.GoogleMapsSetup
import com.pelvinex.sce.mileage.interfaces.DirectionAPI
import com.pelvinex.sce.mileage.interfaces.DirectionRepository
import com.pelvinex.sce.mileage.model.Direction
import com.pelvinex.sce.mileage.model.Leg

/**
 * Asks the Directions API for a route from the first leg to the last, through the legs between them as
 * waypoints (legs that are not stopovers pass as "via:" points). A leg goes as "lat,lng" when known, else by
 * its address.
 */
class DirectionRepositoryImpl(private val api: DirectionAPI) : DirectionRepository {

    override suspend fun getDirection(legs: List<Leg>, avoidHighways: Boolean, avoidTolls: Boolean): Direction {
        val queryMap = mutableMapOf(
            "origin" to location(legs.first()),
            "destination" to location(legs.last()),
            "key" to GoogleMapsSetup.API_KEY
        )
        if (legs.size > 2) {
            queryMap["waypoints"] = legs.subList(1, legs.lastIndex)
                .joinToString("|") { if (it.stopover) location(it) else "via:" + location(it) }
        }
        val avoid = listOfNotNull("tolls".takeIf { avoidTolls }, "highways".takeIf { avoidHighways })
        if (avoid.isNotEmpty()) queryMap["avoid"] = avoid.joinToString("|")
        return api.getDirection(queryMap)
    }

    private fun location(leg: Leg): String {
        val latitude = leg.latitude
        val longitude = leg.longitude
        return if (latitude != null && longitude != null) "$latitude,$longitude" else leg.fullAddress
    }
}
