package com.pelvinex.mobileFoundation.dataProvider

/**
 * A class representing the possible results of a data request
 */
sealed class NetworkResult<out T> {

    /**
     * Runs [action] if this is a [Success].
     */
    fun onSuccess(action: (Int, Headers, T) -> Unit): NetworkResult<T> {
        if (this is Success) {
            action(statusCode, headers, result)
        }
        return this
    }

    /**
     * Runs [action] if this is a [SuccessEmpty].
     */
    fun onSuccessEmpty(action: (Int, Headers) -> Unit): NetworkResult<T> {
        if (this is SuccessEmpty) {
            action(statusCode, headers)
        }
        return this
    }

    /**
     * Runs [action] if this is a [Failure].
     */
    fun onError(action: (NetworkError) -> Unit): NetworkResult<T> {
        if (this is Failure) {
            action(error)
        }
        return this
    }

    /**
     * Transforms the result of a [Success]; other results keep their data.
     */
    fun <R> map(action: (T) -> R): NetworkResult<R> = when (this) {
        is Success -> Success(statusCode, headers, action(result))
        is SuccessEmpty -> SuccessEmpty(statusCode, headers)
        is Failure -> Failure(error)
    }

    companion object

    /**
     * Successfully fetched a result for the request
     *
     * @property statusCode the HTTP status code of the response
     * @property headers the headers of the response
     * @property result the result
     */
    class Success<out T>(
        val statusCode: Int,
        val headers: Headers,
        val result: T
    ): NetworkResult<T>()

    /**
     * Successfully fetched an empty result for the request
     *
     * @property statusCode the HTTP status code of the response
     * @property headers the headers of the request
     */
    class SuccessEmpty<out T>(
        val statusCode: Int,
        val headers: Headers
    ): NetworkResult<T>()

    /**
     * Failed to fetch a result for the request
     *
     * @property error the error that occurred
     */
    class Failure<out T>(
        val error: NetworkError
    ): NetworkResult<T>()
}
