package com.pelvinex.mobileFoundation.dataProvider

/** The HTTP status code an error carries, if any. */
fun NetworkError.getStatusCode(): Int? = when (this) {
    is NetworkError.Server -> httpStatusCode
    is NetworkError.CustomError -> httpStatusCode
    else -> null
}
