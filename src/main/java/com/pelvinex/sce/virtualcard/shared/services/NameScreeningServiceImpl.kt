/*
 * Converts a RequestSource to its string with getSource and forwards the call to
 * NameScreeningRepository. Every exception, including repository errors, becomes a failure result
 * instead of propagating.
 */
package com.pelvinex.sce.virtualcard.shared.services

import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningRepository
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningService
import com.pelvinex.sce.virtualcard.shared.model.GetNameScreeningResponse
import com.pelvinex.sce.virtualcard.shared.model.RequestSource

class NameScreeningServiceImpl(private val repository: NameScreeningRepository) : NameScreeningService {
    override suspend fun getNameScreeningDetails(id: String, requestSource: RequestSource): GetNameScreeningResponse {
        return try {
            // Any repository error yields GetNameScreeningResponse(false, null).
            val source = getSource(requestSource!!)
            val details = repository.getNameScreeningDetails(id, source)
            // On success the flag is true and the details come straight from the repository.
            return GetNameScreeningResponse(true, details)
        } catch (e: Exception) {
            return GetNameScreeningResponse(false, null)
        }
    }

    override suspend fun saveNameScreeningDetails(id: String, requestSource: RequestSource,
        dateOfBirth: String): Boolean {
        // Every exception becomes false, the same result as a rejected save.
        return try {
            val source = getSource(requestSource!!)
            // Returns the repository's Boolean as is, which is false for an unsuccessful response.
            repository.saveNameScreeningDetails(id, source, dateOfBirth)
        } catch (e: Exception) {
            return false
        }
    }
}
