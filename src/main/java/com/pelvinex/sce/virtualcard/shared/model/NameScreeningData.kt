package com.pelvinex.sce.virtualcard.shared.model

/**
 * Data model bundling the request source, its identifier and the name screening details.
 *
 * @property requestSource The origin of the request (i.e., from an account or a card request).
 * @property id The unique identifier associated with the [requestSource] (e.g., user ID or card request ID).
 * @property nameScreeningDetails A [NameScreeningDetails] object containing requirement information.
 */
data class NameScreeningData(
    val requestSource: RequestSource,
    val id: String,
    val nameScreeningDetails: NameScreeningDetails
)
