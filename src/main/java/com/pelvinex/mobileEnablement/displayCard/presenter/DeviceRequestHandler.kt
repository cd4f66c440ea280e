/*
 * Holds one environment's device state between calls: the card details saved for display, the app
 * instance id and the subject id. createEnrollRequest records the instance id and sends the
 * device's public key. handleEnrollResponse stores the subject id, which
 * createAuthenticationRequest puts into its assertion. handleAuthenticationResponse then decrypts
 * the session, builds the MessageAuthenticator and registers it with CryptoKeyManager under this
 * environment's crypto client id.
 */
package com.pelvinex.mobileEnablement.displayCard.presenter

import android.os.Build
import com.google.gson.JsonParser
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.crypto.ECDHDecrypter
import com.pelvinex.mobileEnablement.displayCard.config.ConfigProvider
import com.pelvinex.mobileEnablement.displayCard.crypto.CryptoKeyManager
import com.pelvinex.mobileEnablement.displayCard.session.AccessSession
import com.pelvinex.mobileEnablement.dms.model.DeviceAuthenticationRequest
import com.pelvinex.mobileEnablement.dms.model.DeviceEnrollRequest
import com.pelvinex.mobileEnablement.dms.model.DeviceEnrollResponse
import com.pelvinex.mobileEnablement.dms.model.SubjectKey
import com.pelvinex.mobileEnablement.dms.model.SubjectProcess
import com.pelvinex.mobileEnablement.dms.security.KeyProvider
import com.pelvinex.mobileEnablement.dms.security.MessageAuthenticator
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.service.utils.encodeToBase64Url
import java.security.interfaces.ECPrivateKey
import java.util.Base64

/**
 * Builds the device's enrolment and authentication requests and takes in the answers: the enrolment names the
 * device's subject, the authentication answer is the session (its access token and keys) encrypted to the device's
 * key, from which the crypto client of this environment is set up.
 */
internal class DeviceRequestHandler(private val environmentConfiguration: EnvironmentConfiguration) {
    /**
     * Kept in memory only and replaced whole on each save. It is empty until saveCardDetails is
     * called.
     */
    private var cardDetails: Map<String, String> = emptyMap()
    /**
     * Null until an enrolment answer arrives; subjectId() reads null as an empty string.
     */
    private var subjectId: String? = null
    /**
     * Set by createEnrollRequest, and used as the instance header when the authentication answer
     * brings none.
     */
    private var appInstanceId: String = ""

    fun saveCardDetails(
        primaryAccountNumber: String,
        securityCode: String,
        expiryMonth: String,
        expiryYear: String,
        primaryAccountAlias: String,
    ) {
        // Readers of cardDetails() look values up by these keys: pan, cvv, expiryMonth, expiryYear
        // and alias.
        cardDetails = mapOf(
            "pan" to primaryAccountNumber, "cvv" to securityCode, "expiryMonth" to expiryMonth,
            "expiryYear" to expiryYear, "alias" to primaryAccountAlias,
        )
    }

    fun cardDetails(): Map<String, String> = cardDetails

    fun createEnrollRequest(metaData: String, clientDeviceId: String): DeviceEnrollRequest {
        appInstanceId = clientDeviceId
        // The public key's X.509 encoding in base64url, matching publicKeyFormat X509 below. The
        // private half of this key pair later decrypts the session.
        val publicKey = CryptoKeyManager.deviceKeyPair.public.encoded.encodeToBase64Url()
        val process = SubjectProcess(
            publicKey = publicKey,
            publicKeyFormat = "X509",
            cryptogramFormat = "JWE",
            privateKeyStorageMechanism = "SOFTWARE",
            processList = listOf("ECDH-ES"),
            processGenerationSupported = false,
            subjectSignature = metaData,
        )
        // productCode, appId and cryptoClientId come from the environment, and the subject alias
        // is the client device id.
        return DeviceEnrollRequest(
            productCode = environmentConfiguration.productCode,
            appId = environmentConfiguration.appId,
            subjectAlias = clientDeviceId,
            subjectEntity = "APP_INSTANCE",
            manufacturerModel = Build.MODEL,
            subjectKeys = listOf(SubjectKey(environmentConfiguration.productCode, "EC", "1", listOf(process))),
            clientId = environmentConfiguration.cryptoClientId,
        )
    }

    fun handleEnrollResponse(response: DeviceEnrollResponse) {
        subjectId = response.subjectId
    }

    fun subjectId(): String = subjectId ?: ""

    /**
     * A token replaces the session of the existing authenticator. Before
     * handleAuthenticationResponse has run there is no authenticator, so the token is dropped.
     */
    fun applyCredentials(credentials: ConfigProvider.Credentials) {
        CryptoKeyManager.getClient(environmentConfiguration.cryptoClientId)
        credentials.token()?.let { authenticator?.setSession(AccessSession(it)) }
    }

    /**
     * Set by handleAuthenticationResponse; applyCredentials updates its session.
     */
    private var authenticator: MessageAuthenticator? = null

    /**
     * The assertion joins the subject id and the timestamp with a dot, so subject abc and
     * timestamp 1700 give "abc.1700". forceAuthentication asks for a refresh; otherwise
     * responseType is null.
     */
    fun createAuthenticationRequest(forceAuthentication: Boolean, timestamp: Long): DeviceAuthenticationRequest =
        DeviceAuthenticationRequest(
            grantType = "urn:ietf:params:oauth:grant-type:jwt-bearer",
            assertion = "${subjectId()}.$timestamp",
            responseType = if (forceAuthentication) "refresh" else null,
        )

    /** [session] is a JWE encrypted to the device's key holding the access token and the session's keys. */
    fun handleAuthenticationResponse(instanceHeader: String?, session: String) {
        // The JWE is parsed, then decrypted with the device's EC private key via ECDH. A JWE that
        // does not decrypt throws here, before any state changes.
        val jwe = JWEObject.parse(session)
        jwe.decrypt(ECDHDecrypter(CryptoKeyManager.deviceKeyPair.private as ECPrivateKey))
        // The decrypted payload is a JSON object, and each key claim in it is base64url text.
        val claims = JsonParser.parseString(jwe.payload.toString()).asJsonObject
        fun key(name: String) = Base64.getUrlDecoder().decode(claims.get(name).asString)
        // The three keys are decoded once, when the provider is built, so a missing key claim
        // throws here rather than on first use.
        val keys = object : KeyProvider {
            private val message = key("message_key")
            private val digest = key("digest_key")
            private val authenticity = key("authenticity_key")
            override fun messageKey() = message
            override fun digestKey() = digest
            override fun authenticityKey() = authenticity
        }
        // An instance id from the response header takes precedence over the one recorded at
        // enrolment.
        val created = MessageAuthenticator(
            keys, subjectId(), instanceHeader ?: appInstanceId, AccessSession(claims.get("access_token").asString),
        )
        // Kept for applyCredentials and registered with CryptoKeyManager under this environment's
        // crypto client id.
        authenticator = created
        CryptoKeyManager.register(environmentConfiguration.cryptoClientId, created)
    }
}
