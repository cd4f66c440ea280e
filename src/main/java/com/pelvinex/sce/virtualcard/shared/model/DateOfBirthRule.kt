package com.pelvinex.sce.virtualcard.shared.model

/**
 * Represents a specific validation rule related to a user's Date of Birth.
 *
 * This data class encapsulates both the minimum and maximum age requirements
 * for determining if a user satisfies a date-of-birth-based eligibility condition
 *
 * @property minAge The minimum age required (null if none).
 * @property maxAge The maximum age allowed (null if none).
 */
data class DateOfBirthRule(val minAge: Int?, val maxAge: Int?): RequirementRule()
