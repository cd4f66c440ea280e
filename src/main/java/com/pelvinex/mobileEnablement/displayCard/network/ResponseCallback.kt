/*
 * Adapts an OkHttp Callback to a suspended coroutine by resuming the continuation exactly once per
 * callback. A response is parsed through ApiService.parseResponse. A failure is turned into a
 * NetworkResult.Failure chosen by exception type.
 */
package com.pelvinex.mobileEnablement.displayCard.network

import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

import java.io.IOException
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ResponseCallback internal constructor(
    private val continuation: CancellableContinuation<Any?>,
    private val owner: ApiService,
    private val responseType: Type,
) : Callback {
    override fun onResponse(
        call: Call,
        response: Response,
    ) {
        // Parsing is delegated to ApiService with this owner and the expected response type, and
        // whatever it returns becomes the resumed value.
        continuation.resume(ApiService.parseResponse(owner, response, responseType))
    }

    override fun onFailure(
        call: Call,
        e: IOException,
    ) {
        // A cancelled continuation is left alone, so a failure caused by cancelling the call
        // produces no result.
        if (continuation.isCancelled) return
        // Timeouts map to Timeout, and unknown-host and connect errors map to NoNetwork.
        if (e is SocketTimeoutException) {
            continuation.resume(NetworkResult.Failure<Any>(NetworkError.Timeout()))
        } else if (e is UnknownHostException || e is ConnectException) {
            continuation.resume(
                NetworkResult.Failure<Any>(com.pelvinex.mobileFoundation.dataProvider.NetworkError.NoNetwork()),
            )
        } else {
            // Any other IOException is first passed to the owner's handler and then reported as
            // Unknown.
            owner.handleException(e)
            continuation.resume(NetworkResult.Failure<Any>(NetworkError.Unknown()))
        }
    }
}
