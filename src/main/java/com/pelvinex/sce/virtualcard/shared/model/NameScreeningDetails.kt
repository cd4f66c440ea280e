package com.pelvinex.sce.virtualcard.shared.model

/**
 * Represents the user's name screening configuration or eligibility criteria.
 *
 * This data class encapsulates whether a name screening step is required for the user,
 * and if so, provides any associated requirement rules such as date of birth or other conditions.
 *
 * @property isRequired Indicates whether name screening is required for the user.
 * @property requirements A list of [Requirement] objects specifying the individual validation rules (if any).
 */
data class NameScreeningDetails(val isRequired: Boolean, val requirements: List<Requirement>?)
