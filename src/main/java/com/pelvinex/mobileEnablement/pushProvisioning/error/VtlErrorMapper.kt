/*
 * Turns failures from the SDK core, the network layer and backend error bodies into VTLError
 * values, each stamped with the current correlation ID from the SDK config interface. mapVicError
 * checks for a missing network first, then maps the core error type, and hands authorization
 * failures to mapNetworkError. mapNetworkError picks a VTLError type from the NetworkError
 * subtype, and for non-401 server errors it passes the message to mapApiErrorReason.
 * mapApiErrorReason parses that message as JSON and matches its reason field against strings
 * rebuilt at run time by decode, which reads the three key fields set by initKeys.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.error

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.mobileEnablement.inAppCore.VICError
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.util.ArrayCursor
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.tlcmFeature.model.APIErrorDetail
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError

import java.lang.reflect.Method

/**
 * Maps SDK, network, and backend failures to [VTLError] values.
 */
object VtlErrorMapper {

    /**
     * These three keys are read only by decode, at the last step of each character, where each is
     * first XORed with the same 64-bit constant.
     */
    private var longKey: Long = 0L
    private var intKey: Int = 0
    private var charKey: Char = '\u0000'

    /**
     * The init block runs after the property initializers above, so the keys hold their working
     * values before any public method can call decode.
     */
    init {
        initKeys()
    }

    /**
     * Converts a public failure type with an optional transport error to [VTLError].
     */
    fun mapNetworkError(
        type: VTLErrorType,
        networkError: NetworkError? = null
    ): VTLError {
        // The correlation ID is read on each call, so every error carries the ID that is current
        // when it is mapped.
        val correlationId = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().correlationId

        // A null networkError matches none of the is-checks and falls to else, so the caller's
        // type is used. The same happens for any NetworkError subtype not listed here.
        return when (networkError) {
            is NetworkError.NoNetwork -> VTLError(
                code = VTLErrorType.NetworkFailure.code,
                description = VTLErrorType.NetworkFailure.description,
                errorType = VTLErrorType.NetworkFailure,
                correlationId = correlationId
            )

            is NetworkError.Server -> if (networkError.httpStatusCode == 401) {
                // A 401 clears the stored session data as a side effect before SessionExpired is
                // returned, so callers must expect the session to be gone after this mapping.
                VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().clearSessionData()
                VTLError(
                    code = VTLErrorType.SessionExpired.code,
                    description = VTLErrorType.SessionExpired.description,
                    errorType = VTLErrorType.SessionExpired,
                    correlationId = correlationId
                )
            } else {
                // Any other server status is resolved from the body text. A body that is missing,
                // malformed or has an unknown reason ends as ApiError.
                mapApiErrorReason(networkError.message)
            }

            is NetworkError.Timeout, is NetworkError.Unknown -> VTLError(
                code = VTLErrorType.ApiError.code,
                description = VTLErrorType.ApiError.description,
                errorType = VTLErrorType.ApiError,
                correlationId = correlationId
            )

            else -> VTLError(
                code = type.code,
                description = type.description,
                errorType = type,
                correlationId = correlationId
            )
        }
    }

    /**
     * Converts a [VICError] to a [VTLError].
     */
    fun mapVicError(error: VICError): VTLError {
        val correlationId = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().correlationId

        // A missing network wins over whatever errorType the core reported, so a
        // device-authentication failure caused by no connectivity is reported as NetworkFailure.
        when (error.networkError) {
            is NetworkError.NoNetwork -> return VTLError(
                code = VTLErrorType.NetworkFailure.code,
                description = VTLErrorType.NetworkFailure.description,
                errorType = VTLErrorType.NetworkFailure,
                correlationId = correlationId
            )
            else -> {}
        }

        // This when has no else branch, so Kotlin requires these cases to cover every
        // VICErrorType. Adding a value to that type will not compile until a case is added here.
        return when (error.errorType) {
            VICErrorType.EmptyAppId -> VTLError(
                code = VTLErrorType.EmptyAppId.code,
                description = VTLErrorType.EmptyAppId.description,
                errorType = VTLErrorType.EmptyAppId,
                correlationId = correlationId
            )

            // Registration and authentication failures both collapse into one public
            // DeviceAuthenticationFailed type.
            VICErrorType.DeviceRegistrationFailed,
            VICErrorType.DeviceAuthenticationFailed ->
                return VTLError(
                    code = VTLErrorType.DeviceAuthenticationFailed.code,
                    description = VTLErrorType.DeviceAuthenticationFailed.description,
                    errorType = VTLErrorType.DeviceAuthenticationFailed,
                    correlationId = correlationId
                )

            VICErrorType.DeviceRootDetection -> VTLError(
                code = VTLErrorType.DeviceRootDetection.code,
                description = VTLErrorType.DeviceRootDetection.description,
                errorType = VTLErrorType.DeviceRootDetection,
                correlationId = correlationId
            )

            VICErrorType.HookDetection -> VTLError(
                code = VTLErrorType.HookDetection.code,
                description = VTLErrorType.HookDetection.description,
                errorType = VTLErrorType.HookDetection,
                correlationId = correlationId
            )

            // This delegates with ApiError as the default. A 401 here therefore also clears the
            // session, and a null or unlisted networkError yields ApiError.
            VICErrorType.DeviceAuthorizationFailed -> mapNetworkError(
                VTLErrorType.ApiError,
                error.networkError
            )

            VICErrorType.PlayIntegrityCheckFailed -> VTLError(
                code = VTLErrorType.PlayIntegrityCheckFailed.code,
                description = VTLErrorType.PlayIntegrityCheckFailed.description,
                errorType = VTLErrorType.PlayIntegrityCheckFailed,
                correlationId = correlationId
            )
        }
    }

    /**
     * Returns the matched VTLError, or ApiError when the body is null, cannot be parsed, lacks a
     * reason or has a reason that is not recognised.
     */
    private fun mapApiErrorReason(json: String?): VTLError {
        val correlationId = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().correlationId

        return try {
            // Gson returns null for a null input string. The safe call on the next line turns that
            // into the ApiError early return.
            val errorDetail = Gson().fromJson(json, APIErrorDetail::class.java)
            // The when below switches on the reason's hash to pick one candidate, then checks full
            // string equality against the decoded constant, so a different reason that shares a
            // hash gives null, not a false match. Two of the hash branches map to
            // FeatureNotSupported.
            val reason = errorDetail?.reason ?: return VTLError(
                code = VTLErrorType.ApiError.code,
                description = VTLErrorType.ApiError.description,
                errorType = VTLErrorType.ApiError,
                correlationId = correlationId
            )

            // Unknown reasons fall back to ApiError below
            when (reason.hashCode()) {
                -1296669606 -> if (reason == decode(KeyEvent.getDeadChar(0, 0), "", "", "\u0000\u0000\u0000\u0000", (ViewConfiguration.getEdgeSlop() shr 16).toChar()).intern()) VTLError(
                    code = VTLErrorType.InvalidNonce.code,
                    description = VTLErrorType.InvalidNonce.description,
                    errorType = VTLErrorType.InvalidNonce,
                    correlationId = correlationId
                ) else null

                -557100034 -> if (reason == decode(ViewConfiguration.getScrollDefaultDelay() shr 16, "", "", "\u0000\u0000\u0000\u0000", Color.argb(0, 0, 0, 0).toChar()).intern()) VTLError(
                    code = VTLErrorType.TokenStatusExists.code,
                    description = VTLErrorType.TokenStatusExists.description,
                    errorType = VTLErrorType.TokenStatusExists,
                    correlationId = correlationId
                ) else null

                -557100039 -> if (reason == decode(ExpandableListView.getPackedPositionGroup(0L), "", "", "\u0000\u0000\u0000\u0000", View.resolveSizeAndState(0, 0, 0).toChar()).intern()) VTLError(
                    code = VTLErrorType.InvalidRequest.code,
                    description = VTLErrorType.InvalidRequest.description,
                    errorType = VTLErrorType.InvalidRequest,
                    correlationId = correlationId
                ) else null

                -557100040 -> {
                    // The offset and mask for this constant come from platform values, not
                    // literals. They are computed inside the branch, so only the one candidate
                    // chosen by the hash is decoded.
                    val offset = ViewConfiguration.getEdgeSlop() shr 16
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val mask = (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()
                    if (reason == decode(offset, "", "", "\u0000\u0000\u0000\u0000", mask).intern()) VTLError(
                        code = VTLErrorType.TokenNotFound.code,
                        description = VTLErrorType.TokenNotFound.description,
                        errorType = VTLErrorType.TokenNotFound,
                        correlationId = correlationId
                    ) else null
                }

                // This is the same pattern as the branch above. The mask is built from the sign of
                // the elapsed realtime, less one.
                106734111 -> {
                    val offset = View.combineMeasuredStates(0, 0)
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val mask = ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar()
                    if (reason == decode(offset, "", "", "\u0000\u0000\u0000\u0000", mask).intern()) VTLError(
                        code = VTLErrorType.InvalidCardId.code,
                        description = VTLErrorType.InvalidCardId.description,
                        errorType = VTLErrorType.InvalidCardId,
                        correlationId = correlationId
                    ) else null
                }

                -1536510080 -> if (reason == decode((Process.myTid() shr 22) - 1905865707, "", "", "\u0000\u0000\u0000\u0000", TextUtils.getOffsetBefore("", 0).toChar()).intern()) VTLError(
                    code = VTLErrorType.PayloadDecryptionFailed.code,
                    description = VTLErrorType.PayloadDecryptionFailed.description,
                    errorType = VTLErrorType.PayloadDecryptionFailed,
                    correlationId = correlationId
                ) else null

                -1536510079 -> if (reason == decode(-247728753 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), "", "", "\u0000\u0000\u0000\u0000", TextUtils.getOffsetAfter("", 0).toChar()).intern()) VTLError(
                    code = VTLErrorType.SDKLockout.code,
                    description = VTLErrorType.SDKLockout.description,
                    errorType = VTLErrorType.SDKLockout,
                    correlationId = correlationId
                ) else null

                -557100036 -> {
                    // Here the mask is built from the sign of the maximum audio track volume, less
                    // one.
                    val offset = ViewConfiguration.getEdgeSlop() shr 16
                    val maxVolume = AudioTrack.getMaxVolume()
                    val mask = ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar()
                    if (reason == decode(offset, "", "", "\u0000\u0000\u0000\u0000", mask).intern()) VTLError(
                        code = VTLErrorType.FeatureNotSupported.code,
                        description = VTLErrorType.FeatureNotSupported.description,
                        errorType = VTLErrorType.FeatureNotSupported,
                        correlationId = correlationId
                    ) else null
                }

                -557100035 -> if (reason == decode(ImageFormat.getBitsPerPixel(0) + 1, "", "", "\u0000\u0000\u0000\u0000", (Process.myPid() shr 22).toChar()).intern()) VTLError(
                    code = VTLErrorType.FeatureNotSupported.code,
                    description = VTLErrorType.FeatureNotSupported.description,
                    errorType = VTLErrorType.FeatureNotSupported,
                    correlationId = correlationId
                ) else null

                else -> null
            }
        } catch (e: JsonSyntaxException) {
            // Only JsonSyntaxException is caught. Any other exception from parsing or decoding
            // propagates to the caller. The null that follows reaches the elvis fallback below, as
            // unmatched reasons do.
            Logger.log("" + e.getStackTrace())
            null
        } ?: VTLError(
            code = VTLErrorType.ApiError.code,
            description = VTLErrorType.ApiError.description,
            errorType = VTLErrorType.ApiError,
            correlationId = correlationId
        )
    }

    /**
     * Sets the keys that decode combines with its fixed constant. It is called once, from the init
     * block.
     */
    private fun initKeys() {
        longKey = 7621803648224338513L
        intKey = 665796160
        charKey = '\u2251'
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private fun decode(offset: Int, key: String, encoded: String, seed: String, mask: Char): String {
        // toCharArray returns new arrays, and the copies below give decode working buffers that it
        // changes in place. So nothing passed in is modified.
        val seedChars = seed.toCharArray()
        val encodedChars = encoded.toCharArray()
        val keySource = key.toCharArray()
        val cursor = ArrayCursor()
        val keyChars = CharArray(keySource.size)
        val stateChars = CharArray(seedChars.size)
        System.arraycopy(keySource, 0, keyChars, 0, keySource.size)
        System.arraycopy(seedChars, 0, stateChars, 0, seedChars.size)
        // The first key character is XORed with mask and the third seed character is shifted by
        // offset. Both are written before the loop, so these two arguments change every character
        // produced.
        keyChars[0] = (keyChars[0].code xor mask.code).toChar()
        stateChars[2] = (stateChars[2].code + offset).toChar()
        // The output has exactly one character per encoded character.
        val decoded = CharArray(encodedChars.size)
        cursor.index = 0
        // The shared cursor carries both the loop position and a value slot. The reflective
        // helpers below read and update it, so the order of the four calls matters.
        while (cursor.index < encodedChars.size) {
            val first = try {
                // Each helper Method is looked up once and stored in ReflectionCache under a fixed
                // int key. Later calls and later decode runs reuse it and skip the class load.
                var method = ReflectionCache.methodCache[-1666015258]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        -1 - TextUtils.indexOf("", '0', 0, 0),
                        (10322 - Process.getGidForName("")).toChar(),
                        49 - ImageFormat.getBitsPerPixel(0)
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.methodCache[-1666015258] = method
                }
                (method as Method).invoke(null, cursor) as Int
            } catch (e: Throwable) {
                // Reflection wraps errors from the invoked method in InvocationTargetException.
                // Rethrowing the cause gives the caller the original exception.
                throw e.cause ?: e
            }
            val second = try {
                var method = ReflectionCache.methodCache[-1031962519]
                if (method == null) {
                    val cacheShift = ViewConfiguration.getMaximumDrawingCacheSize() shr 24
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    method = (ReflectionCache.loadClass(
                        cacheShift,
                        ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 10322).toChar(),
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 50
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.methodCache[-1031962519] = method
                }
                (method as Method).invoke(null, cursor) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The key characters cycle through positions 0 to 3 by index. For example, index 5
            // uses keyChars[1], multiplied by 32718.
            val keyProduct = keyChars[cursor.index % 4].code * 32718
            val stateChar = stateChars[first]
            // The result of this third helper is discarded. It works only through the cursor, and
            // keyChars[second] is later set from cursor.value.
            try {
                var method = ReflectionCache.methodCache[-1462985209]
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    method = (ReflectionCache.loadClass(
                        if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1,
                        (10323 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                        49 - ExpandableListView.getPackedPositionChild(0L)
                    ) as Class<*>).getMethod("", Any::class.java, Int::class.java, Int::class.java)
                    ReflectionCache.methodCache[-1462985209] = method
                }
                (method as Method).invoke(null, cursor, keyProduct, stateChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val nextProduct = keyChars[second].code * 32718
            val nextState = stateChars[first]
            // The mixed character replaces stateChars[second], so later iterations read state that
            // earlier characters changed.
            val mixed = try {
                var method = ReflectionCache.methodCache[1878765786]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        ViewConfiguration.getTapTimeout() shr 16,
                        (10322 - Process.getGidForName("")).toChar(),
                        50 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                    ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                    ReflectionCache.methodCache[1878765786] = method
                }
                (method as Method).invoke(null, nextProduct, nextState.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            stateChars[second] = mixed
            // The value the helpers leave in the cursor becomes the key character for this step
            // and feeds the next steps.
            keyChars[second] = cursor.value
            val position = cursor.index
            val encodedChar = encodedChars[cursor.index]
            // The output character is the XOR of the current key character, the encoded character
            // and the three key fields, each XORed with the same constant. Only the low 16 bits
            // survive the final toChar.
            val mixedBits = (keyChars[second].code xor encodedChar.code).toLong() xor (longKey xor 0x69c6160938302251L)
            decoded[position] = ((intKey.toLong() xor 0x69c6160938302251L).toInt().toLong() xor mixedBits xor
                    (charKey.code.toLong() xor 0x69c6160938302251L).toInt().toChar().code.toLong()).toInt().toChar()
            // Advancing cursor.index is the only step that moves the loop forward. The cursor's
            // index is the loop counter.
            cursor.index++
        }
        return String(decoded)
    }
}
