package com.pelvinex.sce.virtualcard.shared.model

/**
 * Data model representing the result of a name screening request.
 * @property isSuccess Indicates whether the request was successful.
 * @property jsonResponse The JSON string response.
 */
data class GetNameScreeningData(val isSuccess: Boolean, val jsonResponse: String)
