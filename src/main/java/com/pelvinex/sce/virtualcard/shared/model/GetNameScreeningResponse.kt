package com.pelvinex.sce.virtualcard.shared.model

/**
 * Represents the result of a request to retrieve a user's name screening details.
 *
 * This data class encapsulates the outcome of a name screening operation, indicating
 * whether the request was successful and, if available, providing the associated detailed response.
 *
 * @property isSuccessful Indicates whether the name screening request completed without errors.
 * @property detailsResponse The detailed name screening response, or null if unsuccessful or unavailable.
 */
data class GetNameScreeningResponse(val isSuccessful: Boolean, val detailsResponse: NameScreeningDetails?)
