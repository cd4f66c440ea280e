/*
 * Maps each RequestSource case to its source string, and the when has no else branch, so a new
 * case fails to compile until it is mapped here.
 */
@file:JvmName("NameScreeningServiceImplKt")

package com.pelvinex.sce.virtualcard.shared.services

import com.pelvinex.sce.virtualcard.shared.model.RequestSource

fun getSource(requestSource: RequestSource): String {
    return when (requestSource) {
        RequestSource.Account -> "Account"
        RequestSource.Request -> "Request"
    }
}
