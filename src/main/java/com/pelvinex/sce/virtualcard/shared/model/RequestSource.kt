package com.pelvinex.sce.virtualcard.shared.model

/**
 * Represents the source from which a name screening or validation request originated.
 *
 * This enum is used to determine whether a request is associated with an existing user account
 * or a new or ongoing card-related request.
 */
enum class RequestSource {
    /** Indicates the request is associated with a user account. */
    Account,

    /** Indicates the request is associated with a card request. */
    Request
}
