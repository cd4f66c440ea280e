/*
 * Base of the SDK's HTTP clients for one environment. A subclass calls execute(), which joins the
 * environment's base URL, the path and any query, then enqueues the request on an OkHttp client
 * built from the HTTP settings. The coroutine stays suspended while the call runs, with its
 * continuation handed to ResponseCallback. parseResponse() turns a finished answer into a
 * NetworkResult. Cancelling the coroutine cancels the OkHttp call through CallCancelHandler.
 */
package com.pelvinex.mobileEnablement.displayCard.network

import com.google.gson.Gson
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Type
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** A client of the card network's servers: sends a request on an OkHttp client and parses the answer. */
abstract class ApiService(
    final override val environmentConfig: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration,
) : BaseService {
    /**
     * One client per service instance, built once from the HTTP settings given at construction.
     */
    private val client: OkHttpClient = OkHttpClientFactory.createDefaultClient(httpConfiguration)

    /**
     * Asks for JSON answers; every call that passes defaultHeaders sends it.
     */
    override val defaultHeaders: Headers = Headers.Builder().add("Accept", "application/json").build()

    /** Sends [method] to the environment's [path]; a cancelled coroutine cancels the call. */
    @Suppress("UNCHECKED_CAST")
    protected suspend fun <T> execute(
        method: String,
        path: String,
        headers: Headers,
        body: Content?,
        responseType: Type,
        query: Map<String, Any>? = null,
    ): NetworkResult<T> = suspendCancellableCoroutine<Any?> { continuation ->
        val url = OkHttpClientFactory.appendQuery(environmentConfig.baseUrl.trimEnd('/') + "/" + path.trimStart('/'), query)
        // Slashes are trimmed on both sides of the join, so base "api/" and path "/v1/x" give
        // "api/v1/x" with exactly one slash.
        val request = Request.Builder().url(url)
            .headers(OkHttpClientFactory.toOkHttpHeaders(headers))
            .method(method, body?.let { it.body.toRequestBody(it.mediaType.toMediaType()) })
            .build()
        val call = client.newCall(request)
        // The cancel handler is registered before enqueue, so a cancellation that arrives while
        // the call is in flight reaches the call.
        continuation.invokeOnCancellation(CallCancelHandler(call))
        // The continuation is resumed with an untyped result and cast to NetworkResult<T>
        // unchecked. responseType must therefore match T, or the caller meets a ClassCastException
        // later.
        call.enqueue(ResponseCallback(continuation as CancellableContinuation<Any?>, this, responseType))
    } as NetworkResult<T>

    /**
     * Called when a body cannot be parsed. It logs the message, or the exception's class name when
     * there is no message; subclasses may override it.
     */
    open fun handleException(e: Throwable) {
        Logger.log(e.message ?: e.javaClass.name)
    }

    companion object {
        /**
         * One Gson instance, shared for parsing every service's answers.
         */
        private val gson = Gson()

        /** A 2xx answer parsed as [type] (empty when it has no body); any other answer as a server error. */
        fun parseResponse(owner: ApiService, response: Response, type: Type): NetworkResult<Any?> = response.use {
            val headers = OkHttpClientFactory.fromOkHttpHeaders(it.headers)
            // The body is read fully as text, and a missing body counts as empty.
            val text = it.body?.string().orEmpty()
            // The order matters here. A non-2xx answer is a failure even when it has a body, so a
            // 404 with a JSON error becomes Server(404, headers, text). Only a 2xx answer with
            // empty text is SuccessEmpty.
            when {
                !it.isSuccessful -> NetworkResult.Failure(NetworkError.Server(it.code, headers, text))
                text.isEmpty() -> NetworkResult.SuccessEmpty(it.code, headers)
                // A String type gets the raw text back without JSON parsing.
                type == String::class.java -> NetworkResult.Success(it.code, headers, text)
                else -> try {
                    NetworkResult.Success(it.code, headers, gson.fromJson<Any?>(text, type))
                } catch (e: RuntimeException) {
                    // When Gson throws a RuntimeException on a malformed body, the owner is told
                    // and the answer becomes an Unknown failure instead of the exception
                    // propagating.
                    owner.handleException(e)
                    NetworkResult.Failure(NetworkError.Unknown())
                }
            }
        }
    }
}
