package com.pelvinex.mobileEnablement.mepAnalytics

import androidx.test.core.app.ApplicationProvider
import com.pelvinex.mobileEnablement.displayCard.analytics.ComponentAnalytics
import com.pelvinex.mobileEnablement.mepAnalytics.engines.MepAnalyticsEngine
import com.pelvinex.mobileEnablement.mepAnalytics.environment.EnvironmentResolver
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The gateway's jobs, each followed to where its own code stops on the SDK's hidden strings. */
@RunWith(RobolectricTestRunner::class)
class MepAnalyticsGatewayTest {

    @Test
    fun createInstanceAndUserProperties() {
        val analytics = MepAnalyticsGateway.createInstance("card-display")
        assertEquals("card-display", (analytics as ComponentAnalytics).componentId)
        MepAnalyticsGateway.setUserProperty("appId", "app-1")
        MepAnalyticsGateway.setUserProperty("appId", "app-2")
        assertEquals("app-2", MepAnalyticsGateway.globalUserProperties["appId"])
    }

    @Test
    fun initStopsAtTheHiddenPackageInfoNamesBeforeTheEngineStarts() {
        EnvironmentResolver.resolver = EnvironmentResolver(mapOf("test" to "http://localhost/v2"))
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // createAppInfo decodes class and field names from an empty table
        val stop = assertThrows(ArrayIndexOutOfBoundsException::class.java) {
            runBlocking { MepAnalyticsGateway.init(context, HttpConfiguration(), MepAnalyticsConfiguration("test")) }
        }
        assertTrue(stop.stackTrace.any { it.methodName == "createAppInfo" })
        assertFalse(MepAnalyticsEngine.started)
        // an environment without configured servers is refused before anything else
        assertThrows(IllegalArgumentException::class.java) {
            runBlocking { MepAnalyticsGateway.init(context, HttpConfiguration(), MepAnalyticsConfiguration("prod")) }
        }
    }

    @Test
    fun foregroundAndTrackingStopAtTheEngineLogLines() {
        // going to the background stops the timer and logs nothing hidden
        MepAnalyticsGateway.onForeground(false)
        // coming back checks the storages and logs a hidden message: charset("") fails
        assertThrows(IllegalArgumentException::class.java) { MepAnalyticsGateway.onForeground(true) }
        assertThrows(IllegalArgumentException::class.java) {
            MepAnalyticsEngine.track(mapOf("event" to "shown"), EventType.ANALYTICS)
        }
        assertThrows(IllegalArgumentException::class.java) { runBlocking { MepAnalyticsEngine.sendBatch() } }
        assertFalse(MepAnalyticsEngine.started)
    }
}
