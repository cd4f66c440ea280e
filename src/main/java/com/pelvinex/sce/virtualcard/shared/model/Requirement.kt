package com.pelvinex.sce.virtualcard.shared.model

/**
 * Represents a single verification requirement for the Name Screening process.
 *
 * Each [Requirement] defines a specific validation criterion that must be met by the user,
 * identified by its [RequirementType], and evaluated according to an optional [DateOfBirthRule].
 *
 * @property type The type of requirement (e.g., date of birth).
 * @property rule An optional rule that must be satisfied to meet the requirement.
 */
data class Requirement(val type: RequirementType, val rule: DateOfBirthRule?)
