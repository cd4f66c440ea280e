/*
 * Contract for fetching a Direction for a list of legs, with highway and toll avoidance flags.
 */
package com.pelvinex.sce.mileage.interfaces

import com.pelvinex.sce.mileage.model.Direction
import com.pelvinex.sce.mileage.model.Leg

interface DirectionRepository {
    /**
     * This declares Exception for Java callers; Kotlin callers are not forced to catch it.
     */
    @Throws(Exception::class)
    suspend fun getDirection(legs:List<Leg>,
                             avoidHighways:Boolean,
                             avoidTolls:Boolean):Direction
}
