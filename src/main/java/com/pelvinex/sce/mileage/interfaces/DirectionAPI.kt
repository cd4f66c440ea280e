/*
 * Retrofit endpoint that fetches directions JSON and turns the response into a Direction.
 */
package com.pelvinex.sce.mileage.interfaces

import com.pelvinex.sce.mileage.model.Direction
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface DirectionAPI{
    /**
     * Each map entry becomes one query parameter.
     */
    @GET("/maps/api/directions/json")
    suspend fun getDirection(@QueryMap queryMap:Map<String,String>):Direction
}
