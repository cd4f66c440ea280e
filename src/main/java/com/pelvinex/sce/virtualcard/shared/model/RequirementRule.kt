package com.pelvinex.sce.virtualcard.shared.model

/**
 * Represents a specific rule or validation condition that must be met to satisfy a [Requirement].
 *
 * This sealed class provides a type-safe hierarchy to define various rule variants that may
 * apply to a requirement.
 *
 * Example implementations may include [DateOfBirthRule] for date-based eligibility checks.
 */
sealed class RequirementRule
