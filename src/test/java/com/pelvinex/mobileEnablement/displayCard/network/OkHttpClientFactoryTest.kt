/*
 * Exercises the display-card network layer in three parts. The first is the OkHttp client built
 * from an HttpConfiguration. The second is InAppCoreClient posting to the sandbox backend and
 * mapping answers and errors into NetworkResult. The third is CallCancelHandler. The posting test
 * starts ExampleHost before building its clients.
 */
package com.pelvinex.mobileEnablement.displayCard.network

import com.pelvinex.example.ExampleHost
import com.pelvinex.mobileEnablement.displayCard.environment.EnvironmentConfigFactory
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OkHttpClientFactoryTest {
    @Test
    fun theClientFollowsItsConfiguration() {
        // connectTimeoutInSec = 7 becomes 7 000 ms. With the first two flags true the single
        // network interceptor logs at BODY, while the bare client with all flags false logs at
        // NONE.
        val client = OkHttpClientFactory.createDefaultClient(HttpConfiguration(true, true, null, false, connectTimeoutInSec = 7))
        assertEquals(7_000, client.connectTimeoutMillis)
        assertEquals(3, client.connectionSpecs.size)
        assertEquals(HttpLoggingInterceptor.Level.BODY, (client.networkInterceptors.single() as HttpLoggingInterceptor).level)
        assertEquals(HttpLoggingInterceptor.Level.NONE,
            (OkHttpClientFactory.createBareClient(HttpConfiguration(false, false, null, false)).networkInterceptors.single()
                as HttpLoggingInterceptor).level)
    }

    @Test
    fun answersAndFailuresComeBackThroughTheResponseCallback() = runBlocking {
        ExampleHost.start()
        val http = HttpConfiguration(false, false, null, false)
        val client = InAppCoreClient(EnvironmentConfigFactory.create("sandbox"), http)
        val ok = client.post("vic/v1/devices", mapOf("deviceId" to "d"))
        assertTrue((ok as NetworkResult.Success).result.has("sessionToken"))
        // An empty deviceId is refused with HTTP 400, which arrives as NetworkError.Server inside
        // a Failure rather than as an exception.
        val refused = client.post("vic/v1/devices", mapOf("deviceId" to ""))
        assertEquals(400, ((refused as NetworkResult.Failure).error as NetworkError.Server).httpStatusCode)
        // Port 1 on the loopback address normally has no listener, so the connection fails and the
        // client reports NoNetwork.
        val closed = EnvironmentConfigFactory.create("sandbox").copy(baseUrl = "http://127.0.0.1:1/")
        val unreachable = InAppCoreClient(closed, http).post("vic/v1/devices", mapOf("deviceId" to "d"))
        assertTrue((unreachable as NetworkResult.Failure).error is NetworkError.NoNetwork)
    }

    @Test
    fun cancellingCancelsTheCall() {
        val call = OkHttpClientFactory.createBareClient(HttpConfiguration(false, false, null, false))
            .newCall(Request.Builder().url("http://127.0.0.1:1/").build())
        // Invoking the handler with null is enough to cancel a call that was never executed.
        CallCancelHandler(call).invoke(null)
        assertTrue(call.isCanceled())
    }
}
