/*
 * Runs DeviceEnrollmentService against the example host's backend. It checks three things:
 * enrolment delivers the device public key, a stored device key prevents a second enrolment, and
 * an access token requested before authenticating fails with 401. The backend is shared across
 * tests, so assertions look only at what each test adds.
 */
package com.pelvinex.mobileEnablement.displayCard.presenter

import com.google.gson.JsonParser
import com.pelvinex.backend.enrolledDevices
import com.pelvinex.example.ExampleHost
import com.pelvinex.mobileEnablement.displayCard.crypto.CryptoKeyManager
import com.pelvinex.mobileEnablement.displayCard.environment.EnvironmentConfigFactory
import com.pelvinex.mobileEnablement.displayCard.network.DeviceAuthClient
import com.pelvinex.mobileEnablement.displayCard.network.DeviceDetailsClient
import com.pelvinex.mobileEnablement.displayCard.network.DeviceEnrollClient
import com.pelvinex.mobileEnablement.displayCard.token.AccessSession
import com.pelvinex.mobileEnablement.displayCard.token.CryptoKeyType
import com.pelvinex.mobileEnablement.service.utils.ServiceException
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceEnrollmentServiceTest {
    /**
     * Each test passes its own cryptoClientId. One handler is shared by the service and the
     * details client.
     */
    private fun service(clientId: String): DeviceEnrollmentService {
        ExampleHost.start()
        val env = EnvironmentConfigFactory.create("sandbox").copy(cryptoClientId = clientId)
        val http = HttpConfiguration(false, false, null, false)
        val handler = DeviceRequestHandler(env)
        return DeviceEnrollmentService(
            env, handler, DeviceEnrollClient(env, http), DeviceAuthClient(env, http),
            DeviceDetailsClient(env, http) { handler.subjectId() }, null,
        )
    }

    @Test
    fun enrollmentSendsTheDeviceKeyWhichTheCardNetworkKeeps() = runBlocking {
        // Snapshot of the devices already enrolled, so single() below finds exactly the one this
        // call added.
        val before = ExampleHost.backend.enrolledDevices.keys.toSet()
        service("enroll").enrollDevice("meta", "device-1")
        val enrolled = ExampleHost.backend.enrolledDevices.filterKeys { it !in before }.values.single()
        assertArrayEquals(CryptoKeyManager.deviceKeyPair.public.encoded, enrolled.publicKey.encoded)
    }

    @Test
    fun aDeviceWithAStoredKeyIsNotEnrolledAgain() = runBlocking {
        val service = service("stored")
        service.storeCryptoKey(AccessSession("token", 60, CryptoKeyType.DEVICE))
        val sent = ExampleHost.backend.requests.size
        service.enrollDevice("meta", "device-2")
        // An unchanged request count shows that enrollDevice made no network call once a DEVICE
        // key was stored.
        assertEquals(sent, ExampleHost.backend.requests.size)
    }

    @Test
    fun anAccessTokenBeforeAuthenticationIsRefused() {
        val service = service("unauthenticated")
        // Enrolment runs outside assertThrows, so only the token fetch is expected to throw.
        runBlocking { service.enrollDevice("meta", "device-3") }
        val error = assertThrows(ServiceException::class.java) { runBlocking { service.fetchAccessToken() } }
        assertEquals(401, error.errorCode())
        // The exception message is the JSON error body, whose error field names the cause.
        val body = JsonParser.parseString(error.message).asJsonObject
        assertEquals("no session", body.get("error").asString)
    }
}
