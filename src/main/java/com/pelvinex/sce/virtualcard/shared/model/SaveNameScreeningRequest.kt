package com.pelvinex.sce.virtualcard.shared.model

/**
 * Represents the payload required to submit updated name screening information
 * to the backend.
 *
 * This request includes the user's ID (or request ID), the source type (e.g., "account" or "request"),
 * and the user's provided date of birth as part of the name screening flow.
 *
 * @property id The unique identifier of the user or request.
 * @property source The source type associated with the [id] (e.g., "account" or "request").
 * @property dateOfBirth The date of birth provided by the user.
 */
data class SaveNameScreeningRequest(val id: String, val source: String, val dateOfBirth: String)
