package com.pelvinex.sce.virtualcard.shared.interfaces

/**
 * Represents possible error states for the name screening repository operations.
 *
 * Currently supports a general [Unexpected] error.
 */
internal enum class NameScreeningRepositoryError {
    /** Represents an unexpected or general error during a name screening operation. */
    Unexpected
}
