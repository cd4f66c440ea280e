package com.pelvinex.sce.virtualcard.shared.interfaces

/**
 * Exception class used to report name screening repository errors.
 *
 * This exception wraps a [NameScreeningRepositoryError] to provide structured error handling
 * across the repository boundary.
 *
 * @property error A value from [NameScreeningRepositoryError] describing what failed.
 */
internal class NameScreeningRepositoryException(val error: NameScreeningRepositoryError) :
    Exception()
