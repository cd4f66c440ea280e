/*
 * Runs DeviceSessionManager and EventsService against a local BackendStandIn server. Each test
 * instance starts its own server with the analytics routes and resolves an environment named
 * "test" that points at it. The second test also starts a server without those routes.
 * DeviceSessionManager keeps its session state between calls, so the first test ends its session
 * and the second checks that a refused start leaves none.
 */
package com.pelvinex.mobileEnablement.mepAnalytics

import com.pelvinex.backend.BackendStandIn
import com.pelvinex.backend.installAnalyticsRoutes
import com.pelvinex.mobileEnablement.displayCard.network.EventsService
import com.pelvinex.mobileEnablement.displayCard.storage.ApiClient
import com.pelvinex.mobileEnablement.mepAnalytics.environment.EnvironmentResolver
import com.pelvinex.mobileEnablement.mepAnalytics.session.DeviceSessionHandler
import com.pelvinex.mobileEnablement.mepAnalytics.session.DeviceSessionManager
import com.pelvinex.mobileEnablement.mepAnalytics.session.SessionCallback
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device session and the sending of batches, against the analytics servers' stand-in. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsSessionTest {

    private val backend = BackendStandIn().apply { installAnalyticsRoutes() }
    /**
     * The value that start() returns is mapped under "test" and resolved into the environment the
     * clients use.
     */
    private val environment = EnvironmentResolver(mapOf("test" to backend.start())).resolve("test")

    @Test
    fun deviceSessionStartsWithTheTokenAndEndsThroughItsCallback() = runBlocking<Unit> {
        var started: String? = null
        val token = object : ApiClient {
            override fun getToken() = "token-1"
        }
        // The ApiClient's token goes out as a Bearer Authorization header, and the callback
        // receives a non-empty string.
        DeviceSessionManager.startSession(environment, HttpConfiguration(), token, SessionCallback { started = it })
        assertTrue(DeviceSessionManager.hasSession())
        // Once startSession returns, the session is established rather than pending.
        assertFalse(DeviceSessionManager.isSessionPending())
        assertTrue(started!!.isNotEmpty())
        assertEquals("Bearer token-1", backend.requests.last().getHeader("Authorization"))
        // Ending through the callback that the manager hands out clears the session, so the next
        // test starts without one.
        DeviceSessionManager.getCallback()!!.onSessionEnd()
        assertFalse(DeviceSessionManager.hasSession())
        // the handler's own start does nothing; its end logs a hidden message first, from an empty table
        DeviceSessionHandler().startSession()
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { runBlocking { DeviceSessionHandler().endSession() } }
    }

    @Test
    fun aBatchReachesTheServersAndRefusalsCarryTheirStatus() = runBlocking<Unit> {
        val sent = EventsService(environment, HttpConfiguration()).send(JSONObject("{\"events\":[{\"name\":\"shown\"}]}"))
        // An accepted batch comes back as SuccessEmpty, and the server keeps it under
        // analyticsBatches.
        assertTrue(sent is NetworkResult.SuccessEmpty)
        assertEquals("shown", backend.data.getAsJsonArray("analyticsBatches")[0].asJsonObject
            .getAsJsonArray("events")[0].asJsonObject["name"].asString)
        // servers without these routes refuse: the status reaches the engine (which deletes on 400/413/422), and
        // no session is started
        val bare = BackendStandIn()
        val bareEnvironment = EnvironmentResolver(mapOf("bare" to bare.start())).resolve("bare")
        // Without the analytics routes the server answers 404, carried as a Failure whose status
        // getStatusCode reads.
        val refused = EventsService(bareEnvironment, HttpConfiguration()).send(JSONObject())
        assertEquals(404, (refused as NetworkResult.Failure).error.getStatusCode())
        // This ApiClient overrides nothing and relies on the interface's default getToken. The
        // callback throws if a session is ever reported as started.
        DeviceSessionManager.startSession(bareEnvironment, HttpConfiguration(), object : ApiClient {},
            SessionCallback { throw AssertionError("no session") })
        assertFalse(DeviceSessionManager.hasSession() || DeviceSessionManager.isSessionPending())
    }
}
