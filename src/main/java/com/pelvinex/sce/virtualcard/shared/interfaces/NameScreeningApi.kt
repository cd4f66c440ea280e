package com.pelvinex.sce.virtualcard.shared.interfaces

import com.pelvinex.sce.virtualcard.shared.model.NameScreeningDetails
import com.pelvinex.sce.virtualcard.shared.model.SaveNameScreeningRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit interface for Name Screening API.
 */
interface NameScreeningApi {
    /**
     * Retrieves name screening details from the backend.
     *
     * @param id The unique identifier (request Id or VisaId)
     * @param source The source type of the id (account or request).
     * @return The name screening details response.
     */
    @GET("namescreening/get")
    suspend fun getNameScreeningDetails(
        @Query("id") id: String,
        @Query("source") source: String
    ): NameScreeningDetails

    /**
     * Submits updated name screening details to the backend.
     *
     * @param saveRequest The payload containing the id, source and date of birth.
     * @return A [Response] object with the HTTP status code for success or error handling.
     */
    @POST("namescreening/save")
    suspend fun saveNameScreeningDetails(
        @Body saveRequest: SaveNameScreeningRequest
    ): Response<Unit>
}
