package com.pelvinex.mobileFoundation.dataProvider

/**
 * A wrapper class for exceptions that might be generated in the data request process
 */
sealed class NetworkError {
    /**
     * No viable network is found.
     */
    class NoNetwork: NetworkError()

    /**
     * A request timed out.
     */
    class Timeout: NetworkError()

    /**
     * A response contains an HTTP error code
     */
    class Server(
        val httpStatusCode: Int,
        val headers: Headers,
        val message: String?
    ): NetworkError()

    /**
     * An unknown error case.
     */
    class Unknown: NetworkError()

    /**
     * A custom error used by library clients to convey error unforeseen to the library.
     */
    class CustomError(val httpStatusCode: Int, val headers: Headers, val errorObject: Any): NetworkError()
}
