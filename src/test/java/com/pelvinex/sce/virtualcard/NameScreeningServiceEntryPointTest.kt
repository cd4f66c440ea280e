/*
 * Tests the name-screening fetch from the caller's side: the entry point answers through a
 * callback with a success flag and the details as a JSON string. A known account yields its
 * requirements, and the request path shows the id and source sent as query parameters. A 404 from
 * the backend, or details the client can't decode, yields an unsuccessful result and a tracked
 * repository error.
 */
package com.pelvinex.sce.virtualcard

import com.google.gson.JsonParser
import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleHostLauncher
import com.pelvinex.example.ExampleSupportCallbacks
import com.pelvinex.sce.virtualcard.shared.model.GetNameScreeningData
import com.pelvinex.sce.virtualcard.shared.model.RequestSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NameScreeningServiceEntryPointTest {

    /**
     * result is read only after settle(); if the callback has not run by then, the !! throws and
     * the test fails.
     */
    private fun get(id: String, source: RequestSource): GetNameScreeningData {
        ExampleHost.start()
        var result: GetNameScreeningData? = null
        NameScreeningServiceEntryPoint.getNameScreening(id, source, ExampleSupportCallbacks.onNameScreeningResult { result = it })
        ExampleHostLauncher.settle()
        return result!!
    }

    @Test
    fun theDetailsReachTheCallerAsJson() {
        val result = get("acc-1", RequestSource.Account)
        assertTrue(result.isSuccess)
        val details = JsonParser.parseString(result.jsonResponse).asJsonObject
        assertEquals(2, details.getAsJsonArray("requirements").size())
        assertEquals("DateOfBirth", details.getAsJsonArray("requirements")[0].asJsonObject["type"].asString)
        assertTrue(ExampleHost.backend.requests.any { it.path == "/v2/namescreening/get?id=acc-1&source=Account" })
    }

    @Test
    fun failuresReachTheCallerAsUnsuccessfulAndAreLogged() {
        // unknown id: the backend answers 404
        val missing = get("nobody", RequestSource.Request)
        assertFalse(missing.isSuccess)
        // A failed fetch still hands back a string: the literal text null, not a Kotlin null.
        assertEquals("null", missing.jsonResponse)
        assertTrue(ExampleHost.log.tracked.any { it.startsWith("event:NameScreeningRepositoryError:Response=Unexpected error") })
        // details the client can't decode
        val broken = JsonParser.parseString("""{"isRequired":true,"requirements":"DateOfBirth"}""")
        // The backend's data is keyed by nameScreening, then source, then id, so adding under
        // Account as broken makes the next fetch of id broken return this object.
        ExampleHost.backend.data.getAsJsonObject("nameScreening").getAsJsonObject("Account").add("broken", broken)
        assertFalse(get("broken", RequestSource.Account).isSuccess)
        assertTrue(ExampleHost.log.tracked.contains("event:NameScreeningRepositoryError:Response=Failed to decode GetNameScreening"))
    }
}
