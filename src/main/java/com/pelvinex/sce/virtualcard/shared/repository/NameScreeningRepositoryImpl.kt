/*
 * Wraps NameScreeningApi to fetch name screening details and to save a date of birth. Failures are
 * logged through LogService under a "NameScreeningRepositoryError" event with a "Response"
 * property. Every caught exception is rethrown as NameScreeningRepositoryException with the
 * Unexpected error, so callers see one error type. An unsuccessful save response is not thrown; it
 * is logged and reported as false. The class keeps no state beyond its two injected collaborators,
 * and its calls can be made in any order.
 */
package com.pelvinex.sce.virtualcard.shared.repository

import com.google.gson.JsonSyntaxException
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningApi
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningRepository
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningRepositoryError
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningRepositoryException
import com.pelvinex.sce.virtualcard.shared.model.NameScreeningDetails
import com.pelvinex.sce.virtualcard.shared.model.SaveNameScreeningRequest

class NameScreeningRepositoryImpl(
    private val apiService: NameScreeningApi,
    private val logService: LogService
) : NameScreeningRepository {

    override suspend fun getNameScreeningDetails(id: String, source: String): NameScreeningDetails {
        try {
            return apiService.getNameScreeningDetails(id, source)
        } catch (e: Exception) {
            // Both branches log and throw the same Unexpected error, and only the logged message
            // differs, so a Gson decode failure can be told apart only in the logs.
            when (e) {
                is JsonSyntaxException -> {
                    logService.TrackEventAndProperty(
                        "NameScreeningRepositoryError", "Response",
                        "Failed to decode GetNameScreening")
                    throw NameScreeningRepositoryException(NameScreeningRepositoryError.Unexpected)
                }
                else -> {
                    logService.TrackEventAndProperty("NameScreeningRepositoryError", "Response",
                        "Unexpected error: ${e.localizedMessage}")
                    throw NameScreeningRepositoryException(NameScreeningRepositoryError.Unexpected)
                }
            }
        }
    }

    override suspend fun saveNameScreeningDetails(id: String, source: String, dateOfBirth: String): Boolean {
        return try {
            val request = SaveNameScreeningRequest(id, source, dateOfBirth)
            val response = apiService.saveNameScreeningDetails(request)
            // An unsuccessful response is logged with its error body but not thrown, and the
            // method returns false for it.
            if (!response.isSuccessful) {
                logService.TrackEventAndProperty(
                    "NameScreeningRepositoryError", "Response",
                    "Unexpected error: ${response.errorBody()}")
            }

            response.isSuccessful
        } catch (e: Exception) {
            logService.TrackEventAndProperty("NameScreeningRepositoryError", "Response",
                "Unexpected error: ${e.localizedMessage}")
            throw NameScreeningRepositoryException(NameScreeningRepositoryError.Unexpected)
        }
    }
}
