/*
 * Runs InAppCoreManager's initialisation, session-state and device-security checks under
 * Robolectric, and collects every listener callback into one list so a test can assert the
 * outcomes in the order they arrived. The listener adds the success message or the failure's error
 * type to results. The vic object only hands that listener back, and its initialize does nothing.
 * setUp starts the example host, hands the application context to ApplicationContextProvider and
 * clears the session token before every test. A token set by one test therefore never carries into
 * the next.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.app.KeyguardManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.pelvinex.example.ExampleHost
import com.pelvinex.mobileEnablement.displayCard.session.CardCallback
import com.pelvinex.mobileEnablement.displayCard.session.SessionFactory
import com.pelvinex.mobileEnablement.displayCard.settings.SessionConfig
import com.pelvinex.mobileEnablement.inAppCore.VICError
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.inAppCore.VICInitResponse
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InAppCoreManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Typed as Any because it mixes two kinds of value: successes add the response message, a
     * String, and failures add a VICErrorType.
     */
    private val results = mutableListOf<Any>()

    private val listener = object : VisaInAppCoreListener {
        override fun initializationSuccess(vic: VisaInAppCoreInterface, response: VICInitResponse) {
            results.add(response.message)
        }

        override fun initializationFailure(vic: VisaInAppCoreInterface, error: VICError) {
            results.add(error.errorType)
        }
    }

    /**
     * initialize does nothing here, so every entry in results comes from InAppCoreManager, from
     * the session code or from the callback the card-network test builds.
     */
    private val vic = object : VisaInAppCoreInterface {
        override val listener = this@InAppCoreManagerTest.listener
        override suspend fun initialize() = Unit
    }

    @Before
    fun setUp() {
        ExampleHost.start()
        ApplicationContextProvider.provideContext(context)
        // Without this step the token set at 114 would still be stored when a later test runs.
        InAppSessionManager.clearSessionToken()
    }

    @Test
    fun aStartedSessionIsReportedToTheListenerAsInitialised() = runBlocking {
        // A token is already present, so initialize reports success with that token as the message
        // and results ends up holding exactly "session-1".
        InAppSessionManager.sessionToken = "session-1"
        // The anonymous SessionConfig delegates every member to NoSettings through "by", so all
        // its getters return null and loadAndValidate returns false.
        InAppCoreManager.initialize(vic, object : SessionConfig by NoSettings {}, listener)
        assertEquals(listOf<Any>("session-1"), results)
    }

    @Test
    fun theCardNetworkStartsASessionForAKnownAppAndRefusesAnUnknownKey() = runBlocking {
        // The sandbox configs must be loaded before the sessions start, because the first
        // assertion compares against the token that the successful start stores in
        // InAppSessionManager.
        InAppSessionManager.loadEnvironmentConfigs("sandbox")
        val callback = object : CardCallback {
            // Bridges CardCallback to the test's listener, so card-session outcomes land in the
            // same results list as InAppCoreManager's.
            override fun onInitializeSuccess(envConfig: String) = listener.initializationSuccess(vic, VICInitResponse(envConfig))
            override fun onInitializeFailure(errorType: VICErrorType, reason: String?) =
                listener.initializationFailure(vic, VICError(null, errorType))
        }
        val app = CardSessionManager.AppConfig("expense-app", "sandbox")
        val http = com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration(false, false, null, false)
        // The two sessions run one after the other. results[0] therefore comes from the known
        // key's success and results[1] from the unknown key's failure.
        SessionFactory.create(app, http, callback).start("n", "c", "sandbox-key", "p", isRetry = false)
        SessionFactory.create(app, http, callback).start("n", "c", "wrong-key", "p", isRetry = false)
        assertEquals(InAppSessionManager.sessionToken, results[0])
        assertEquals(VICErrorType.DeviceAuthorizationFailed, results[1])
    }

    @Test
    fun sessionStatesFollowTheApp() {
        // Moving to the background leaves no active session, and markSessionActive turns it back
        // on.
        InAppCoreManager.markAppBackgrounded()
        assertFalse(InAppCoreManager.isSessionActive())
        InAppCoreManager.markSessionActive()
        assertTrue(InAppCoreManager.isSessionActive())

    }

    @Test
    fun theDeviceCountsAsSecuredOnlyWithAScreenLock() {
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // The Robolectric shadow sets what KeyguardManager reports as a secured device, and both
        // values are checked in turn.
        shadowOf(keyguard).setIsDeviceSecure(false)
        assertFalse(InAppCoreManager.isDeviceSecured())
        shadowOf(keyguard).setIsDeviceSecure(true)
        assertTrue(InAppCoreManager.isDeviceSecured())
    }

    /**
     * Every getter returns null, loadAndValidate returns false, and refresh and clearIfChanged do
     * nothing.
     */
    private object NoSettings : SessionConfig {
        override fun refresh() = Unit
        override fun loadAndValidate() = false
        override fun getToken2(): String? = null
        override fun getUserId(): String? = null
        override fun getAccountId(): String? = null
        override fun getAppId2(): String? = null
        override fun clearIfChanged() = Unit
    }
}
