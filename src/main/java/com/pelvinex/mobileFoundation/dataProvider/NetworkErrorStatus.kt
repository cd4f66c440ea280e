package com.pelvinex.mobileFoundation.dataProvider

/** The HTTP status of an error that came with a response, else null. */
fun NetworkError.getStatusCode(): Int? = when (this) {
    is NetworkError.Server -> httpStatusCode
    is NetworkError.CustomError -> httpStatusCode
    else -> null
}
