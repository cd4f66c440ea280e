/*
 * Implements CardService by sending card storage, device enrollment, authentication and
 * access-token retrieval through DeviceRequestHandler and three network clients. Most paths first
 * check whether a crypto session can be loaded for environmentConfiguration.cryptoClientId. When a
 * CryptoClientConfig is supplied, init pushes its configuration into ConfigProvider, enrollDevice
 * stops before any request, and authenticateDevice applies the config's credentials instead of
 * calling the network. fetchAccessToken saves its result through storeCryptoKey under the same
 * client id that hasCryptoKey later reads. Log text and one header name come from decryptString,
 * which runs characters through reflectively looked-up methods cached in
 * PayloadLoader.methodCache.
 */
package com.pelvinex.mobileEnablement.displayCard.presenter

import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.displayCard.cipher.CharCipher
import com.pelvinex.mobileEnablement.displayCard.config.ConfigProvider
import com.pelvinex.mobileEnablement.displayCard.network.DeviceAuthClient
import com.pelvinex.mobileEnablement.displayCard.network.DeviceDetailsClient
import com.pelvinex.mobileEnablement.displayCard.network.DeviceEnrollClient
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.displayCard.service.CardService
import com.pelvinex.mobileEnablement.displayCard.service.SessionFactory.CryptoClientConfig
import com.pelvinex.mobileEnablement.displayCard.token.AccessSession
import com.pelvinex.mobileEnablement.displayCard.token.CryptoKeyManager
import com.pelvinex.mobileEnablement.displayCard.token.CryptoKeyType
import com.pelvinex.mobileEnablement.dms.model.DeviceAuthenticationDetails
import com.pelvinex.mobileEnablement.dms.model.DeviceEnrollResponse
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.service.utils.requireResult
import com.pelvinex.mobileEnablement.service.utils.requireSuccess
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method

/**
 * Every field is a val, so the only changing state is the session stored behind CryptoKeyManager,
 * which each method reads again through getCryptoKey.
 */
internal class DeviceEnrollmentService(

    private val environmentConfiguration: EnvironmentConfiguration,
    private val requestHandler: DeviceRequestHandler,

    private val enrollClient: DeviceEnrollClient,
    private val authClient: DeviceAuthClient,
    private val detailsClient: DeviceDetailsClient,

    private val cryptoConfig: CryptoClientConfig?

) : CardService {

    init {
        // Runs once at construction, before any CardService method can be called on this instance.
        if (cryptoConfig != null) {
            ConfigProvider.setConfiguration(cryptoConfig.configuration())
        }
    }

    /**
     * Any exception from forClient or loadSession is swallowed into null, so a failed load reads
     * the same as no stored session.
     */
    private fun getCryptoKey() = try {
        CryptoKeyManager.forClient(environmentConfiguration.cryptoClientId).loadSession()
    } catch (e: Exception) {
        null
    }

    /**
     * Nothing is cached here: each check calls getCryptoKey and loadSession again.
     */
    private fun hasCryptoKey() = getCryptoKey() != null

    override suspend fun storeCardDetails(
        primaryAccountNumber: String,
        securityCode: String,
        expiryMonth: String,
        expiryYear: String,
        primaryAccountAlias: String

    ) {

        Logger.log(decryptString("", ViewConfiguration.getDoubleTapTimeout() shr 16).intern())

        // Card details reach saveCardDetails only when no session loads; otherwise the method logs
        // and returns.
        if (hasCryptoKey()) {
            Logger.log(decryptString("", ViewConfiguration.getDoubleTapTimeout() shr 16).intern())
            return
        }

        requestHandler.saveCardDetails(

            primaryAccountNumber,
            securityCode,
            expiryMonth,
            expiryYear,
            primaryAccountAlias

        )

    }

    override suspend fun enrollDevice(
        metaData: String,
        clientDeviceId: String

    ) {

        // PointF.length(0, 0) is 0, so the sign expression on the next line picks the seed 0.
        val length = PointF.length(0.0f, 0.0f)
        Logger.log(decryptString("", if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).intern())

        // A loadable session ends enrollment before any request is built.
        if (hasCryptoKey()) {
            Logger.log(decryptString("", ViewConfiguration.getTouchSlop() shr 8).intern())

            return
        }

        // With a crypto config present, enrollment is skipped even when no session is stored.
        if (cryptoConfig != null) return

        val request =
            requestHandler.createEnrollRequest(

                metaData,
                clientDeviceId

            )

        val response =
                enrollClient.enroll(request).requireResult<DeviceEnrollResponse>()

        requestHandler.handleEnrollResponse(response)

    }

    override suspend fun authenticateDevice(
        forceAuthentication: Boolean

    ) {

        // This branch comes before the stored-session check, so with a config no network
        // authentication happens at all.
        if (cryptoConfig != null) {
            requestHandler.applyCredentials(

                cryptoConfig.credentials()

            )

            return
        }

        if (hasCryptoKey()) {
            Logger.log(decryptString("", Gravity.getAbsoluteGravity(0, 0)).intern())
            return
        }

        val request =
            requestHandler.createAuthenticationRequest(

                false,
                System.currentTimeMillis()

            )

        val response =
                authClient.authenticate(request)
                    .requireSuccess()

        // TextUtils.indexOf on an empty string finds nothing and returns -1, so the seed for the
        // header name is -1 + 1 = 0.
        requestHandler.handleAuthenticationResponse(

            response.headers[decryptString("", TextUtils.indexOf("", '0', 0) + 1).intern()],
            response.result

        )

        val elapsedRealtime = SystemClock.elapsedRealtime()
        // For a positive elapsedRealtime the sign term is 1, so the seed is 1 - 1 = 0; the
        // response status code is appended to the decoded text.
        Logger.log(
            decryptString(
                "",
                1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
            ).intern() +
                response.statusCode
        )

    }

    /**
     * Uses the same client id as getCryptoKey, so a session saved here is what hasCryptoKey later
     * tries to load.
     */
    override fun storeCryptoKey(key: AccessSession) {
        CryptoKeyManager.forClient(environmentConfiguration.cryptoClientId).saveSession(key)
    }

    override suspend fun fetchAccessToken() {

        val response =
            detailsClient.fetchDetails().requireResult<DeviceAuthenticationDetails>()

        // The access token and its expiresIn are stored together, typed as CryptoKeyType.DEVICE.
        storeCryptoKey(AccessSession(

             response.accessToken, response.expiresIn, CryptoKeyType.DEVICE

        ))
    }

    /** Decodes an encoded string literal; [seed] selects the key offset. */
    private fun decryptString(encrypted: String?, seed: Int): String {
        val chars = encrypted?.toCharArray()
        val cipher = CharCipher()
        // CIPHER_KEY is XORed with a fixed constant before transform, while the reflected call
        // below receives CIPHER_KEY unchanged.
        val decoded = CharCipher.transform(CIPHER_KEY xor 0xf5cd30080ba53f56uL.toLong(), chars, seed)
        cipher.position = 4
        // The first four decoded characters are never rewritten; each later one is XORed with the
        // character at position % 4 first. For a 10-character result, positions 4 to 9 are
        // processed.
        while (cipher.position < decoded.size) {
            cipher.index = cipher.position - 4
            val position = cipher.position
            val mixed = (decoded[cipher.position].code xor decoded[cipher.position % 4].code).toLong()
            val index = cipher.index.toLong()
            val key = CIPHER_KEY
            val transformed = try {
                // Each method is looked up by reflection once and then reused from methodCache
                // under its fixed integer key.
                var method = PayloadLoader.methodCache[-1198817668]
                if (method == null) {
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val type = PayloadLoader.loadClass(
                        47 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                        (46912 - TextUtils.getTrimmedLength("")).toChar(),
                        1092 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                    ) as Class<*>
                    method = type.getMethod(
                        decodeMethodName(0, 1, 0),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    PayloadLoader.methodCache[-1198817668] = method
                }
                (method as Method).invoke(null, mixed, index, key) as Char
            } catch (e: Throwable) {
                // Reflection wraps failures in InvocationTargetException, so the underlying cause
                // is rethrown when there is one.
                throw e.cause ?: e
            }
            decoded[position] = transformed
            // Nothing else in the loop changes cipher.position, so the loop ends only if this
            // call, which receives cipher as both arguments, moves it on.
            try {
                var method = PayloadLoader.methodCache[-770973913]
                if (method == null) {
                    val type = PayloadLoader.loadClass(
                        View.resolveSize(0, 0) + 54,
                        (6094 - (Process.myTid() shr 22)).toChar(),
                        335 - TextUtils.indexOf("", "", 0, 0)
                    ) as Class<*>
                    method = type.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    PayloadLoader.methodCache[-770973913] = method
                }
                (method as Method).invoke(null, cipher, cipher)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Drops the four leading characters, so a 10-character decoded array yields a 6-character
        // string.
        return String(decoded, 4, decoded.size - 4)
    }

    /** Builds the name of a reflectively loaded method from [METHOD_NAME_BYTES]. */
    private fun decodeMethodName(length: Byte, shift: Int, offset: Int): String {
        var value = 68 - shift * 3
        // Both callers pass length 0, so size is 0, the array holds one byte and last is 0.
        val size = length * 4
        var position = 4 - offset * 3
        val source = METHOD_NAME_BYTES
        val bytes = ByteArray(1 - size)
        val last = 0 - size
        var i = 0
        while (true) {
            bytes[i] = value.toByte()
            // With last 0 this returns on the first pass, so the source table is never read and
            // the single byte depends only on shift.
            if (i == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            i++
            value = -source[position] + value
            position++
        }
    }

    private companion object {
        const val CIPHER_KEY = -5979119402274058634L
        val METHOD_NAME_BYTES = byteArrayOf()
    }

}
