/*
 * Robolectric tests of MobileApiHttpClient, checked through the requests the example backend
 * records. One test shows that every CommonApi call carries the session's token, package,
 * identifier and version headers, and a correlation id that changes per request. The other shows
 * how provideRetrofit picks its base URL for v3.
 */
package com.pelvinex.sce.common

import com.pelvinex.example.ExampleHost
import com.pelvinex.sce.common.di.MobileApiHttpClient
import com.pelvinex.sce.common.interfaces.CommonApi
import com.pelvinex.sce.common.interfaces.UserSessionService
import com.pelvinex.sce.common.interfaces.container
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MobileApiHttpClientTest {

    @Test
    fun everyRequestCarriesTheSessionHeaders() {
        ExampleHost.start()
        container.load()
        val api = resolver.resolve<CommonApi>()
        val job = ExampleHost.backend.newJob()
        // Counting first means that only the two requests made here are read below. The
        // destructuring throws if fewer than two were recorded.
        val before = ExampleHost.backend.requests.size
        runBlocking { api.getJobStatus(1, job); api.getJobStatus(1, job) }
        val (first, second) = ExampleHost.backend.requests.drop(before)
        val session = resolver.resolve<UserSessionService>()
        // The path is built from the first argument and the job id.
        assertEquals("/v2/1/jobstatus/$job", first.path)
        assertEquals("Bearer ${session.token}", first.getHeader("Authorization"))
        assertEquals(session.appPackage, first.getHeader("X-App-Package"))
        // The major version and the "4.2.0" in the User-Agent come from the example host's
        // session.
        assertEquals("4", first.getHeader("X-App-Version-Major"))
        assertEquals(session.appIdentifier, first.getHeader("X-App-Identifier"))
        assertTrue(first.getHeader("User-Agent")!!.startsWith("AppPackageId/${session.appPackage}; AppVersion/4.2.0;"))
        // Each request gets its own correlation id, even for the same call repeated.
        assertNotEquals(first.getHeader("X-Correlation-ID"), second.getHeader("X-Correlation-ID"))
    }

    @Test
    fun version3ReplacesTheVersionInTheBaseUrl() {
        ExampleHost.start()
        container.load()
        val client = MobileApiHttpClient(resolver.resolve<UserSessionService>())
        // With useV3, "/v2" in the API URL becomes "/v3". Both base URLs end in a slash, as
        // Retrofit requires.
        assertEquals("${ExampleHost.apiUrl.replace("/v2", "/v3")}/", client.provideRetrofit(useV3 = true).baseUrl().toString())
        assertEquals("${ExampleHost.apiUrl}/", client.provideRetrofit().baseUrl().toString())
    }
}
