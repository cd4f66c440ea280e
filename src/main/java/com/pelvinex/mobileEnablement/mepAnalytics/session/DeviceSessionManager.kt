/*
 * Starts one analytics device session at a time. A call POSTs an empty JSON body to the
 * environment's /analytics/sessions endpoint, with a bearer token when the ApiClient has one, and
 * stores the returned session id. The pending flag is set under the object's lock and cleared in
 * finally. On success it creates the callback getCallback hands out, whose onSessionEnd clears
 * both the id and itself.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.session

import com.pelvinex.mobileEnablement.displayCard.callback.CardCallback
import com.pelvinex.mobileEnablement.displayCard.network.EventsService
import com.pelvinex.mobileEnablement.displayCard.storage.ApiClient
import com.pelvinex.mobileEnablement.mepAnalytics.environment.AnalyticsEnvironment
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Keeps the device session that analytics are sent under: starts it at the environment's session endpoint and ends
 * it through the callback it hands out.
 */
object DeviceSessionManager {

    @Volatile
    private var sessionId: String? = null

    @Volatile
    private var pending = false

    private var callback: CardCallback? = null

    fun isSessionPending(): Boolean = pending

    fun hasSession(): Boolean = sessionId != null

    fun getCallback(): CardCallback? = callback

    suspend fun startSession(
        environment: AnalyticsEnvironment,
        httpConfiguration: HttpConfiguration,
        apiClient: ApiClient,
        sessionCallback: SessionCallback
    ) {
        synchronized(this) {
            // A concurrent call returns at once, without a second request and without calling its
            // sessionCallback.
            if (pending) return
            pending = true
        }
        // The base URL is recorded before the request, so SessionDataHolder holds it even when
        // starting fails.
        SessionDataHolder.getSessionData().baseUrl = environment.baseUrl
        try {
            val started = withContext(Dispatchers.IO) {
                val request = Request.Builder()
                    .url(environment.baseUrl.trimEnd('/') + "/analytics/sessions")
                    .post("{}".toRequestBody("application/json".toMediaType()))
                apiClient.getToken()?.let { request.header("Authorization", "Bearer $it") }
                // A non-2xx answer, or a body without a sessionId, yields an empty string and
                // leaves the state untouched. A network or JSON exception propagates after finally
                // clears pending.
                EventsService.client(httpConfiguration).newCall(request.build()).execute().use { response ->
                    if (response.isSuccessful) JSONObject(response.body!!.string()).optString("sessionId") else ""
                }
            }
            if (started.isNotEmpty()) {
                sessionId = started
                callback = object : CardCallback {
                    override fun onSessionEnd() {
                        sessionId = null
                        callback = null
                    }
                }
                sessionCallback.onSessionStarted(started)
            }
        } finally {
            pending = false
        }
    }
}
