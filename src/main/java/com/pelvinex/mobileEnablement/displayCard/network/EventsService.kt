/*
 * Posts an analytics batch as JSON to the environment's events endpoint on the IO dispatcher and
 * reduces the outcome to a NetworkResult. Any 2xx becomes SuccessEmpty, and any other status
 * becomes a Server failure carrying the status line's message. A timeout becomes a Timeout
 * failure, and any other I/O error becomes NoNetwork. The call blocks its IO thread until the
 * server answers.
 */
package com.pelvinex.mobileEnablement.displayCard.network

import com.pelvinex.mobileEnablement.mepAnalytics.environment.AnalyticsEnvironment
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import com.pelvinex.mobileFoundation.dataProvider.Headers as ResponseHeaders

/** Sends a batch of analytics events to the environment's events endpoint. */
class EventsService(
    private val environment: AnalyticsEnvironment,
    private val httpConfiguration: HttpConfiguration
) {

    /**
     * withContext moves the blocking execute() off the caller's thread.
     */
    suspend fun send(payload: JSONObject): NetworkResult<Unit> = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(environment.baseUrl.trimEnd('/') + "/analytics/events")
            .post(payload.toString().toRequestBody("application/json".toMediaType()))
            .build()
        // A new client is built for every send from the current timeouts, and use closes the
        // response. InterruptedIOException, which timeouts raise, is a subclass of IOException, so
        // it must be caught first or timeouts would be reported as NoNetwork.
        try {
            client(httpConfiguration).newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    NetworkResult.SuccessEmpty(response.code, headersOf(response.headers))
                } else {
                    NetworkResult.Failure(
                        NetworkError.Server(response.code, headersOf(response.headers), response.message)
                    )
                }
            }
        } catch (timeout: InterruptedIOException) {
            NetworkResult.Failure(NetworkError.Timeout())
        } catch (io: IOException) {
            NetworkResult.Failure(NetworkError.NoNetwork())
        }
    }

    /**
     * Copies OkHttp's headers into the SDK's header type, keeping repeated names as separate
     * entries.
     */
    private fun headersOf(headers: okhttp3.Headers): ResponseHeaders {
        val builder = ResponseHeaders.Builder()
        headers.forEach { (name, value) -> builder.add(name, value) }
        return builder.build()
    }

    companion object {
        /**
         * Each timeout is taken from the HTTP settings in seconds, so a read timeout of 30 fails a
         * response that stalls for more than 30 seconds.
         */
        fun client(configuration: HttpConfiguration): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(configuration.connectTimeoutInSec, TimeUnit.SECONDS)
            .readTimeout(configuration.readTimeoutInSec, TimeUnit.SECONDS)
            .writeTimeout(configuration.writeTimeoutInSec, TimeUnit.SECONDS)
            .build()
    }
}
