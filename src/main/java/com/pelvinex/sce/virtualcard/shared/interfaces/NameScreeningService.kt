package com.pelvinex.sce.virtualcard.shared.interfaces

import com.pelvinex.sce.virtualcard.shared.model.GetNameScreeningResponse
import com.pelvinex.sce.virtualcard.shared.model.RequestSource

/**
 * Service interface for interacting with the Name Screening API.
 *
 * This service provides access to retrieve and save user name screening information,
 * based on a given [RequestSource] and identifier
 */
interface NameScreeningService {
    /**
     * Retrieves name screening details from the backend.
     *
     * @param id The unique identifier (requestId or VisaId)
     * @param requestSource The source type of the id (request or User Account).
     * @return A [GetNameScreeningResponse] object containing the outcome and the screening data.
     */
    suspend fun getNameScreeningDetails(
        id: String,
        requestSource: RequestSource
    ): GetNameScreeningResponse

    /**
     * Saves name screening details to the backend.
     *
     * @param id The unique identifier (requestId or VisaId)
     * @param requestSource The source type of the id (request or User Account).
     * @param dateOfBirth The date of birth entered by the user.
     * @return True if save is successful, otherwise false.
     */
    suspend fun saveNameScreeningDetails(
        id: String,
        requestSource: RequestSource,
        dateOfBirth: String
    ): Boolean
}
