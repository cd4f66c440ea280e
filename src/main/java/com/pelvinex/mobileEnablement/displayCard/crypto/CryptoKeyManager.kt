/*
 * Keeps a registry of Client objects keyed by crypto client id. Each Client wraps an Authenticator
 * and Gson: it turns request objects into encrypted JSON contents and authorization headers, and
 * turns encrypted responses back into objects. register must run before the no-argument getClient,
 * which follows the most recently registered id. The device key pair is an EC secp256r1 pair made
 * on first access and kept for the process, and getKeyState requires the device to have a screen
 * lock.
 */
package com.pelvinex.mobileEnablement.displayCard.crypto

import android.app.KeyguardManager
import android.content.Context
import com.google.gson.Gson
import com.pelvinex.mobileEnablement.dms.model.AuthenticatedMessage
import com.pelvinex.mobileEnablement.dms.model.BaseEncARMDataModel
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel
import com.pelvinex.mobileEnablement.dms.security.Authenticator
import com.pelvinex.mobileEnablement.dms.security.CryptoException
import com.pelvinex.mobileEnablement.dms.security.SecureKeyResult
import com.pelvinex.mobileEnablement.module.inAppCore.ApplicationContextProvider
import com.pelvinex.mobileFoundation.dataProvider.Content
import java.lang.reflect.Type
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.util.concurrent.ConcurrentHashMap

/** Keeps the device's key pair and, per crypto client id, the client that encrypts and authenticates its messages. */
object CryptoKeyManager {
    /**
     * A concurrent map lets registrations and lookups come from different threads; registering an
     * id again replaces its client.
     */
    private val clients = ConcurrentHashMap<String, Client>()

    /**
     * Holds the id from the last register call and is null until then; volatile so getClient on
     * any thread sees the latest one.
     */
    @Volatile
    private var currentClientId: String? = null

    /** The device's EC P-256 key pair, made once per process. */
    val deviceKeyPair: KeyPair by lazy {
        // by lazy is synchronized by default, so concurrent first reads still produce a single
        // pair; it comes from the default provider, not a key store, so each new process gets a
        // new pair.
        KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
    }

    fun register(clientId: String, authenticator: Authenticator) {
        clients[clientId] = Client(authenticator)
        currentClientId = clientId
    }

    /**
     * Throws CryptoException if register has not been called yet.
     */
    fun getClient(): Client = getClient(currentClientId ?: throw CryptoException("No crypto client"))

    fun getClient(clientId: String): Client = clients[clientId] ?: throw CryptoException("No crypto client $clientId")

    /** [SecureKeyResult] when the device is secured by a screen lock; else a [CryptoException] is thrown. */
    fun getKeyState(): Any {
        val keyguard = ApplicationContextProvider.getContext()
            .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (!keyguard.isDeviceSecure) throw CryptoException("Device is not secured")
        // Answers the SecureKeyResult object itself, typed Any, so callers must check the type of
        // the result.
        return SecureKeyResult
    }

    /** Encrypts requests and decrypts responses with one device session's keys. */
    class Client(private val authenticator: Authenticator) {
        private val gson = Gson()

        /**
         * The Type overload serves generic targets such as lists, which a Class cannot describe.
         */
        fun <T> decryptPayload(encrypted: String, type: Type): T = gson.fromJson(authenticator.decrypt(encrypted), type)

        fun <T> decryptPayload(encrypted: String, type: Class<T>): T = gson.fromJson(authenticator.decrypt(encrypted), type)

        fun encryptPayload(requestObject: Any): String = authenticator.encrypt(gson.toJson(requestObject))

        fun encryptContent(requestObject: Any): Content =
            Content(JSON, gson.toJson(BaseEncDataModel(encryptPayload(requestObject))))

        /**
         * Unlike encryptContent, this puts the authenticator's digest of the JSON, not its
         * ciphertext, into the same BaseEncDataModel envelope.
         */
        fun encryptRequestContent(requestObject: Any): Content =
            Content(JSON, gson.toJson(BaseEncDataModel(authenticator.digest(gson.toJson(requestObject)))))

        /**
         * Same as encryptContent, but with the BaseEncARMDataModel envelope.
         */
        fun encryptArmContent(requestObject: Any): Content =
            Content(JSON, gson.toJson(BaseEncARMDataModel(encryptPayload(requestObject))))

        fun buildAuthHeader(
            requestMethod: String,
            uri: String,
            queryUrl: String,
            body: String?,
            scopedAccessToken: String?,
        ): String {
            // The request fields are set before applyAuthentication is called; the scoped token is
            // set after it, and only when it is non-null.
            val builder = AuthenticatedMessage.Builder().setRequestMethod(requestMethod).setRequestUrl(uri)
                .setRequestQueryUrl(queryUrl).setRequestBody(body)
            authenticator.applyAuthentication(builder)
            if (scopedAccessToken != null) builder.setAccessToken(scopedAccessToken)
            return builder.toAuthorizationHeader()
        }
    }

    private const val JSON = "application/json"
}
