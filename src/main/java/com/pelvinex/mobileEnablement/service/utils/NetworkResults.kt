package com.pelvinex.mobileEnablement.service.utils

import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

/** The success of a request, or a [ServiceException] telling why there is none. */
fun <T> NetworkResult<T>.requireSuccess(): NetworkResult.Success<T> = when (this) {
    is NetworkResult.Success -> this
    is NetworkResult.SuccessEmpty -> throw ServiceException(statusCode, "empty response")
    is NetworkResult.Failure -> throw ServiceException(
        (error as? NetworkError.Server)?.httpStatusCode ?: 0,
        (error as? NetworkError.Server)?.message ?: error.javaClass.simpleName,
    )
}

/** The result of a successful request, as [T]. */
@Suppress("UNCHECKED_CAST")
fun <T> NetworkResult<*>.requireResult(): T = requireSuccess().result as T
