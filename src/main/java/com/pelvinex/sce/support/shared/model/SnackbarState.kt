/*
 * Pairs a snackbar visibility flag with the message text to show.
 */
package com.pelvinex.sce.support.shared.model

data class SnackbarState(
    val show: Boolean,
    val message: String
)
