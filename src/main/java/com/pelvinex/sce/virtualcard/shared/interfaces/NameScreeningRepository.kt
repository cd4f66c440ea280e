package com.pelvinex.sce.virtualcard.shared.interfaces

import com.pelvinex.sce.virtualcard.shared.model.NameScreeningDetails

/**
 * Interface defining the contract for name screening operations.
 *
 * This repository provides access to retrieve and save name screening details
 * from the backend based on a given identifier and its source type (account or request).
 */
interface NameScreeningRepository {
    /**
     * Retrieves name screening details from the backend.
     *
     * @param id The unique identifier (requestId or VisaId)
     * @param source The source type of the id (account or request).
     * @return A [NameScreeningDetails] object containing the screening data.
     */
    @Throws(Exception::class)
    suspend fun getNameScreeningDetails(id: String, source: String): NameScreeningDetails

    /**
     * Saves name screening details to the backend.
     *
     * @param id The unique identifier (requestId or VisaId)
     * @param source The source type of the id (account or request).
     * @param dateOfBirth The date of birth entered by the user.
     * @return True if save is successful, otherwise false.
     */
    @Throws(Exception::class)
    suspend fun saveNameScreeningDetails(id: String, source: String, dateOfBirth: String): Boolean
}
