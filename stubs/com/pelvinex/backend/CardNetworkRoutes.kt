// Part of the backend stand-in (see BackendStandIn.kt): a small working replacement for the card network's servers
// that the payments SDK's in-app core and card display talk to. Data: the data file's "backend" object,
// "cardNetwork": { "apps": { "<appId>": { "apiKey" } } }.
// It registers the devices it is sent, starts sessions for apps whose API key matches (else 401), enrolls a device
// by storing the public key the device sends, and answers an authentication with the device's session (access token
// and session keys) encrypted to that stored key.
package com.pelvinex.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.ECDHEncrypter
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.interfaces.ECPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** What the card network keeps about an enrolled device. */
class EnrolledDevice(val subjectId: String, val publicKey: ECPublicKey) {
    var accessToken: String? = null
}

val BackendStandIn.enrolledDevices: MutableMap<String, EnrolledDevice> get() = cardNetworkDevices.getOrPut(this) { ConcurrentHashMap() }

private val cardNetworkDevices = ConcurrentHashMap<BackendStandIn, MutableMap<String, EnrolledDevice>>()

private fun body(request: RecordedRequest): JsonObject? =
    runCatching { JsonParser.parseString(request.body.readUtf8()).asJsonObject }.getOrNull()

private fun ecKey(base64Url: String): ECPublicKey =
    KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getUrlDecoder().decode(base64Url))) as ECPublicKey

/** [payload] as a compact JWE (ECDH-ES, A256GCM) that only the holder of [key]'s private key opens. */
fun encryptTo(key: ECPublicKey, payload: String): String =
    JWEObject(JWEHeader(JWEAlgorithm.ECDH_ES, EncryptionMethod.A256GCM), Payload(payload))
        .apply { encrypt(ECDHEncrypter(key)) }.serialize()

fun BackendStandIn.installCardNetworkRoutes() {
    val network = data.getAsJsonObject("cardNetwork") ?: JsonObject().also { data.add("cardNetwork", it) }
    val apps = network.getAsJsonObject("apps") ?: JsonObject()
    val registered = ConcurrentHashMap<String, String>()
    val random = SecureRandom()

    fun token() = UUID.randomUUID().toString()

    route("POST", "vic/v1/devices") { request, _ ->
        val deviceId = body(request)?.get("deviceId")?.asString
        if (deviceId.isNullOrBlank()) {
            BackendStandIn.json("{\"error\":\"device id missing\"}", 400)
        } else {
            val sessionToken = token()
            registered[deviceId] = sessionToken
            BackendStandIn.json("{\"sessionToken\":\"$sessionToken\"}")
        }
    }

    route("POST", "vic/v1/sessions") { request, _ ->
        val sent = body(request)
        val app = sent?.get("appId")?.asString?.let { apps.getAsJsonObject(it) }
        if (app == null || app.get("apiKey")?.asString != sent.get("apiKey")?.asString) {
            BackendStandIn.json("{\"error\":\"unknown app or API key\"}", 401)
        } else {
            BackendStandIn.json("{\"sessionToken\":\"${token()}\"}")
        }
    }

    route("POST", "dms/v1/devices") { request, _ ->
        val sent = body(request)
        val process = sent?.getAsJsonArray("subject_keys")?.firstOrNull()?.asJsonObject
            ?.getAsJsonArray("subject_processes")?.firstOrNull()?.asJsonObject
        val publicKey = process?.get("public_key")?.asString?.let { runCatching { ecKey(it) }.getOrNull() }
        if (publicKey == null) {
            BackendStandIn.json("{\"error\":\"no device key\"}", 400)
        } else {
            val subjectId = token()
            enrolledDevices[subjectId] = EnrolledDevice(subjectId, publicKey)
            val response = JsonObject().apply {
                addProperty("tenancy_id", "tenancy")
                addProperty("product_code", sent.get("product_code")?.asString ?: "")
                addProperty("app_id", sent.get("app_id")?.asString ?: "")
                addProperty("subject_id", subjectId)
                addProperty("subject_alias", sent.get("subject_alias")?.asString ?: "")
                addProperty("subject_entity", sent.get("subject_entity")?.asString ?: "")
                addProperty("subject_preferred_name", sent.get("subject_alias")?.asString ?: "")
                add("subject_keys", sent.getAsJsonArray("subject_keys"))
            }
            BackendStandIn.json(response.toString())
        }
    }

    route("POST", "dms/v1/devices/token") { request, _ ->
        val subjectId = body(request)?.get("assertion")?.asString?.substringBefore('.')
        val device = subjectId?.let { enrolledDevices[it] }
        if (device == null) {
            BackendStandIn.json("{\"error\":\"device not enrolled\"}", 401)
        } else {
            fun key() = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also { random.nextBytes(it) })
            val accessToken = token()
            device.accessToken = accessToken
            val session = JsonObject().apply {
                addProperty("access_token", accessToken)
                addProperty("message_key", key())
                addProperty("digest_key", key())
                addProperty("authenticity_key", key())
            }
            MockResponse().setResponseCode(200).setHeader("Content-Type", "application/jose")
                .setBody(encryptTo(device.publicKey, session.toString()))
        }
    }

    route("GET", "dms/v1/devices/([^/]+)/details") { _, match ->
        val accessToken = enrolledDevices[match.groupValues[1]]?.accessToken
        if (accessToken == null) {
            BackendStandIn.json("{\"error\":\"no session\"}", 401)
        } else {
            BackendStandIn.json("{\"accessToken\":\"$accessToken\",\"expiresIn\":3600}")
        }
    }
}
