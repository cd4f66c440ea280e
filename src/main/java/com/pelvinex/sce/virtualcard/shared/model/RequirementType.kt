package com.pelvinex.sce.virtualcard.shared.model

/**
 * Represents the type of requirement that must be satisfied during the name screening process.
 *
 * This enum defines the different categories of [Requirement] objects that may be included in
 * a [NameScreeningDetails] response.
 */
enum class RequirementType {
    /** Indicates that the requirement relates to the user's date of birth. */
    DateOfBirth
}
