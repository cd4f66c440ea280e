/*
 * Turns failures from the in-app core, from ErrorResult codes and from network responses into
 * VPError values, each stamped with the correlation id read when the error is built. mapInAppError
 * and mapNetworkError pass server failures on to mapJsonError, which parses the response body with
 * Gson and compares its reason with strings produced by decodeText. A reason matching the first of
 * those strings sends the body to mapApiResponse, which joins the server's messages into the
 * description. decodeText drives decodeString, which reads a length and characters out of
 * byteTable through helpers resolved by reflection, whose Method objects are cached in
 * ReflectionCache.methodCache under fixed keys.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.errors

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.mobileEnablement.inAppCore.VICError
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.codec.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioning.result.ErrorCode
import com.pelvinex.mobileEnablement.pushProvisioning.result.ErrorResult
import com.pelvinex.mobileEnablement.pushProvisioningService.model.ErrorMessage
import com.pelvinex.mobileEnablement.pushProvisioningService.model.ErrorResponse
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError

import java.lang.reflect.Method

/**
 * Maps errors from the in-app core, from [ErrorResult] values and from network responses
 * to [VPError] instances that carry the current correlation id.
 */
object ErrorMapper {

    /**
     * This is read on every access, so every VPError built here carries the currently configured
     * correlation id.
     */
    private val correlationId get() = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().getCorrelationId()

    /**
     * Transforms a [VICError] instance into a structured [VPError].
     *
     * @param inAppError The error produced by the underlying in-app SDK core.
     * @return A [VPError] with a diagnostic code and user-facing description.
     */
    fun mapInAppError(inAppError: VICError): VPError {

        // A missing network connection takes precedence over the error type
        if (inAppError.getNetworkError() is NetworkError.NoNetwork) {
            // NoNetwork is checked before the type switch, so an error of any type that arrives
            // with NoNetwork, HookDetection for example, is reported as NetworkFailure.
            return VPError(
                VPErrorType.NetworkFailure,
                VPErrorType.NetworkFailure.getCode(),
                VPErrorType.NetworkFailure.getDescription(),
                correlationId
            )
        }

        // Map VICError to VPErrorType
        val errorType = when (inAppError.getErrorType()) {
            // The when has no else branch, so the compiler requires every VICErrorType to be
            // listed; adding a type means adding a branch here.
            VICErrorType.EmptyAppId -> VPErrorType.EmptyAppId
            // Registration and authentication failures collapse into one public type, so callers
            // cannot tell them apart.
            VICErrorType.DeviceRegistrationFailed,
            VICErrorType.DeviceAuthenticationFailed -> VPErrorType.DeviceAuthenticationFailed
            VICErrorType.DeviceRootDetection -> VPErrorType.DeviceRootDetection
            VICErrorType.HookDetection -> VPErrorType.HookDetection
            VICErrorType.DeviceAuthorizationFailed -> {
                // Authorization failures return early and let the network error pick the type;
                // ApiError is used only when the network error is null or of a kind
                // mapNetworkError does not list.
                return mapNetworkError(VPErrorType.ApiError, inAppError.getNetworkError())
            }

            VICErrorType.PlayIntegrityCheckFailed -> VPErrorType.PlayIntegrityCheckFailed
        }

        // Code and description come from the type itself, so no server text reaches this path.
        return VPError(errorType, errorType.getCode(), errorType.getDescription(), correlationId)

    }

    /**
     * Maps an [ErrorResult] to the matching [VPError].
     */
    fun mapResult(code: ErrorResult): VPError {

        // The translation is one to one; several VPError types carry a TLCM prefix that the
        // ErrorCode names lack, so TokenNotFound becomes TLCMTokenNotFound.
        val errorType = when (code.errorCode()) {
            ErrorCode.EmptyAppId -> VPErrorType.EmptyAppId
            ErrorCode.DeviceAuthenticationFailed -> VPErrorType.DeviceAuthenticationFailed
            ErrorCode.DeviceRootDetection -> VPErrorType.DeviceRootDetection
            ErrorCode.HookDetection -> VPErrorType.HookDetection
            ErrorCode.PlayIntegrityCheckFailed -> VPErrorType.PlayIntegrityCheckFailed
            ErrorCode.EmptyEncryptedPayload -> VPErrorType.EmptyEncryptedPayload
            ErrorCode.NetworkFailure -> VPErrorType.NetworkFailure
            ErrorCode.SessionExpired -> VPErrorType.SessionExpired
            ErrorCode.ApiError -> VPErrorType.ApiError
            ErrorCode.InvalidNonce -> VPErrorType.InvalidNonce
            ErrorCode.SDKLockout -> VPErrorType.SDKLockout
            ErrorCode.TokenNotFound -> VPErrorType.TLCMTokenNotFound
            ErrorCode.InvalidRequest -> VPErrorType.TLCMInvalidRequest
            ErrorCode.TokenStatusExists -> VPErrorType.TLCMTokenStatusExists
            ErrorCode.InvalidCardId -> VPErrorType.InvalidCardId
            ErrorCode.PayloadDecryptionFailed -> VPErrorType.PayloadDecryptionFailed
            ErrorCode.FeatureNotSupported -> VPErrorType.TLCMFeatureNotSupported
            ErrorCode.InvalidOperationInput -> VPErrorType.TLCMInvalidOperationInput

        }

        return VPError(errorType, errorType.getCode(), errorType.getDescription(), correlationId)

    }

    /**
     * defaultErrorType is used only when networkError is null or is none of NoNetwork, Server,
     * Timeout or Unknown. Timeout and Unknown always become ApiError, whatever default the caller
     * passed, and a Server error never uses the default.
     */
    fun mapNetworkError(defaultErrorType: VPErrorType, networkError: NetworkError? = null): VPError {

        //Map NetworkError if exists
        val errorType = when (networkError) {
            is NetworkError.NoNetwork -> {
                VPErrorType.NetworkFailure
            }

            is NetworkError.Server -> {
                val statusCode = networkError.httpStatusCode
                // Status 401 is the only status handled directly; clearing session data is a side
                // effect of mapping, so mapping a 401 Server error changes core state before
                // SessionExpired is returned.
                if (statusCode == 401) {
                    VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().clearSessionData()
                    VPErrorType.SessionExpired
                } else {
                    // Returns directly instead of yielding a type, because mapJsonError may build
                    // an InvalidInfo error whose description is the server's own message text.
                    return mapJsonError(networkError.message)
                }
            }

            is NetworkError.Timeout, is NetworkError.Unknown -> {
                // No status or body is read for these kinds; they always yield the generic
                // ApiError.
                VPErrorType.ApiError
            }

            else -> defaultErrorType
        }

        return VPError(errorType, errorType.getCode(), errorType.getDescription(), correlationId)
    }

    /**
     * Builds the [VPError] of [errorType] with no network error behind it.
     */
    fun createError(errorType: VPErrorType): VPError = mapNetworkError(errorType)

    /**
     * Builds an InvalidInfo error whose description is the server messages joined with " & ",
     * skipping entries whose message is null; for example, messages "a", null and "c" give "a &
     * c". A null or empty list takes the fixed text from decodeText instead.
     */
    private fun mapApiResponse(data: ErrorResponse): VPError {
        //Map api response error if exists
        var message = ""
        //append all non-null messages from the array(if exists); entries after the first are prefixed with " & "
        if (!data.getErrorMessages().isNullOrEmpty()) {
            // The cast gives a non-null list to iterate; the isNullOrEmpty check above guarantees
            // the getter returned a non-empty list.
            for ((index, item) in (data.getErrorMessages() as List<ErrorMessage>).withIndex()) {
                if (item.getMessage() != null) {
                    if (index != 0) {
                        message += " & ${item.getMessage()}"
                    } else {
                        message += item.getMessage()
                    }
                }
            }

            // If every entry's message is null, the description is the empty string rather than
            // the fixed fallback text.
            return VPError(VPErrorType.InvalidInfo, VPErrorType.InvalidInfo.getCode(), message, correlationId)
        } else {
            // The arguments to decodeText are computed from platform calls at run time rather than
            // written as constants.
            return VPError(
                VPErrorType.InvalidInfo, VPErrorType.InvalidInfo.getCode(),
                decodeText(
                    (KeyEvent.normalizeMetaState(0) - 77).toByte(),
                    KeyEvent.getDeadChar(0, 0) - 54,
                    1888734924 - TextUtils.indexOf("", '0'),
                    MotionEvent.axisFromString("") + 369212345,
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toShort()
                ),
                correlationId
            )
        }

    }

    /**
     * Starts from ApiError and changes it only when the message parses as an ErrorResponse whose
     * reason equals one of the decoded strings. A null message, a body without a reason, an
     * unmatched reason or malformed JSON all yield ApiError; only JsonSyntaxException is caught,
     * so other exceptions thrown while parsing propagate to the caller.
     */
    private fun mapJsonError(message: String?): VPError {

        var errorType = VPErrorType.ApiError
        message?.let {
            //parse JSON error message
            try {
                // Gson returns null for empty input, hence the safe call when reading the reason.
                val e = Gson().fromJson(it, ErrorResponse::class.java)
                val reason = e?.getReason()
                if (reason != null) {
                    // Branch conditions are evaluated in order and each one calls decodeText, so
                    // the strings are decoded until one equals reason; an unmatched reason decodes
                    // all five candidates on every call.
                    when (reason) {
                        // A match on this first string returns at once with mapApiResponse's
                        // result, so the server's message list becomes the description.
                        decodeText(
                            (AndroidCharacter.getMirror('0').code - 2).toByte(),
                            -54 - TypedValue.complexToFraction(0, 0.0f, 0.0f).let { fraction ->
                                if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
                            },
                            1888735043 + KeyEvent.getDeadChar(0, 0),
                            Color.argb(0, 0, 0, 0) + 369212329,
                            (TextUtils.indexOf("", '0') + 1).toShort()
                        ) -> return mapApiResponse(e)

                        decodeText(
                            ((Process.myPid() shr 22) + 56).toByte(),
                            -54 - (ViewConfiguration.getTouchSlop() shr 8),
                            1888735035 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            369212329 - View.MeasureSpec.getSize(0),
                            (ViewConfiguration.getScrollBarSize() shr 8).toShort()
                        ) -> errorType = VPErrorType.InvalidNonce

                        decodeText(
                            ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 56).toByte(),
                            -54 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            1888735026 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 369212329,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toShort()
                        ) -> errorType = VPErrorType.SDKLockout

                        decodeText(
                            (((Process.getThreadPriority(0) + 20) shr 6) + 113).toByte(),
                            Color.rgb(0, 0, 0) + 16777162,
                            KeyEvent.normalizeMetaState(0) + 1888735007,
                            369212347 - Drawable.resolveOpacity(0, 0),
                            (48 - AndroidCharacter.getMirror('0').code).toShort()
                        ) -> errorType = VPErrorType.InvalidCardId

                        decodeText(
                            (-92 - TextUtils.lastIndexOf("", '0', 0)).toByte(),
                            -54 - CdmaCellLocation.convertQuartSecToDecDegrees(0).let { degrees ->
                                if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
                            },
                            1888735016 - TextUtils.lastIndexOf("", '0', 0),
                            View.resolveSize(0, 0) + 369212329,
                            Color.blue(0).toShort()
                        ) -> errorType = VPErrorType.PayloadDecryptionFailed
                    }
                }
            } catch (e: JsonSyntaxException) {
                // Malformed JSON is only logged; errorType is still ApiError when the error is
                // built below.
                Logger.log("JsonSyntaxException ${e.stackTrace}")
            }

        }
        return VPError(errorType, errorType.getCode(), errorType.getDescription(), correlationId)
    }

    /**
     * Each salt is XORed with xorKey and narrowed before it takes part in decodeString's index and
     * length arithmetic; tokenSalt is also passed raw to invokePrimary.
     */
    private val tokenSalt = -723054668       // token salt

    private val tableSalt = 1535852210       // table salt

    private val offsetSalt = 1025067802       // offset salt

    /**
     * The unsigned literal is reinterpreted as a signed 64-bit value; decodeString XORs table
     * entries and salts with it and keeps only the low bits by narrowing to Int and then to Byte
     * or Short.
     */
    private val xorKey = 0xf39a84d3d4e70f81uL.toLong()

    /**
     * Encoded string data.
     * */
    private val byteTable: ByteArray? = byteArrayOf(
        -100, -114, 63, -61, 33, -57, 126, -128, 55, 58, -56, 52, 115, -107, 53, -52, 102, -119, -64, 32, -50, -53, 46,
        2, -64, -5, -54, 54, -57, 102, -97, 56, 51, -58, 102, -98, 33, 115, -98, 51, 60, -62, 54, 62, -63, 96, -100,
        -49, 52, -60, 107, -97, 50, 60, 48, -58, -49, 48, 98, -125, -55, 102, -119, -53, 56, 51, -63, -53, 103, -119,
        -63, 35, 115, -119, -36, 101, -58, -127, 53, 50, 49, 46, 84, -13, -16, -16, 9, 40, -1, -3, 6, 7, 85, 36, -37,
        37, -35, -4, 40, 39, 40, 85, -72, 70, -72, 64, 97, -75, -70, -75, 82, -70, -71, 70, 107, -75, -70, -75, 82,
        -82, -81, -81, 126, -93, -84, -93
    )

    /**
     * Fallback table, read only when [byteTable] is null; it is never assigned.
     */
    private val shortTable: ShortArray? = null

    /**
     * Decodes an obfuscated string and returns it interned.
     */
    private fun decodeText(offset: Byte, tokenKey2: Int, salt: Int, saltTable: Int, tailSalt: Short): String {
        // decodeString writes its result into this one-element array instead of returning it;
        // index 0 holds an empty string when the length is not positive.
        val decoded = arrayOfNulls<Any>(1)
        decodeString(offset, tokenKey2, salt, saltTable, tailSalt, decoded)
        // Interning lets equal decoded strings share one instance; the when in mapJsonError
        // compares with equals, so matching does not depend on it.
        return (decoded[0] as String).intern()
    }

    /**
     * Decodes an obfuscated string from the encoded tables.
     *
     * @param offset key XORed into every decoded character.
     * @param tokenKey2 value passed with the token salt to read the string length.
     * @param salt start index into the encoded table.
     * @param saltTable value passed to the method that produces the first character.
     * @param tailSalt value added to every encoded element.
     * @param outArray output container, index 0 receives the decoded string.
     */
    private fun decodeString(
        offset: Byte,
        tokenKey2: Int,
        salt: Int,
        saltTable: Int,
        tailSalt: Short,
        outArray: Array<Any?>
    ) {
        // Build decoding parameters
        val state = DecodeState()
        val builder = StringBuilder()

        // invokePrimary's result is taken as the length unless it is -1, which switches to reading
        // the length from the table.
        var length = invokePrimary(tokenKey2, tokenSalt)

        // A result of -1 means the length has to be read from the tables
        var offsetValue = 0
        if (length == -1) {
            offsetValue = 1
        }

        // Read token length
        if (offsetValue != 0) {
            var selectedTable: ByteArray? = byteTable
            if (selectedTable != null) {
                val transformed = ByteArray(selectedTable.size)
                for (index in selectedTable.indices) {
                    transformed[index] = invokeTransform(selectedTable[index].toInt())
                }
                selectedTable = transformed
            }
            if (selectedTable != null) {
                // invokeSecondary maps salt to the index of the length byte; that byte is XORed
                // with xorKey, added to the mixed tokenSalt and narrowed to a Byte, so the length
                // lies in -128..127 and only positive values decode anything.
                val indexJ = invokeSecondary(salt, tableSalt)
                length = ((byteTable!![indexJ].toLong() xor xorKey).toInt().toByte()
                        + (tokenSalt.toLong() xor xorKey).toInt()).toByte().toInt()
            } else {
                length = ((shortTable!![salt + (tableSalt.toLong() xor xorKey).toInt()].toLong() xor xorKey).toInt().toShort()
                        + (tokenSalt.toLong() xor xorKey).toInt()).toShort().toInt()
            }
        }

        // Decode variable-length token
        if (length > 0) {

            // Characters are read backwards, so position starts at the far end: salt plus length
            // minus 2, shifted by the mixed tableSalt and by one when the length came from the
            // table. For example, salt 10, length 5, a table-read length and a mix of m start
            // reading at 14 + m.
            state.position = (salt
                    + length
                    - 2
                    + (tableSalt.toLong() xor xorKey).toInt()
                    + offsetValue)

            (invokeSelect(state, saltTable, offsetSalt, builder) as StringBuilder).append(state.current)
            // invokeSelect leaves the first character in state.current; it becomes previous
            // because each later character is stored as a difference from the one before it.
            state.previous = state.current

            // Select decoding table
            var selectedTable: ByteArray? = byteTable
            if (selectedTable != null) {
                val xored = ByteArray(selectedTable.size)
                for (index in selectedTable.indices) {
                    xored[index] = (selectedTable[index].toLong() xor xorKey).toInt().toByte()
                }
                selectedTable = xored
            }
            val xorTable = selectedTable != null

            // The first character already counts toward length, so the loop adds length minus 1
            // more, moving position down by one per step.
            state.counter = 1
            while (state.counter < length) {
                if (xorTable) {
                    // Each character is previous plus (encoded + tailSalt narrowed to a byte, XOR
                    // offset). For example, previous 'a' (97), encoded 3, tailSalt 0 and offset 0
                    // give 97 + 3 = 100, which is 'd'.
                    val encoded = (byteTable!![state.position--].toLong() xor xorKey).toInt().toByte()
                    state.current = (state.previous.code
                            + ((encoded + tailSalt).toByte().toInt() xor offset.toInt())).toChar()
                } else {
                    val encoded = (shortTable!![state.position--].toLong() xor xorKey).toInt().toShort()
                    state.current = (state.previous.code
                            + ((encoded + tailSalt).toShort().toInt() xor offset.toInt())).toChar()
                }

                builder.append(state.current)
                state.previous = state.current
                state.counter++
            }
        }

        // Set on every path that does not throw, so decodeText can always read index 0.
        outArray[0] = builder.toString()
    }

    /**
     * Resolves and caches the `A` method reflectively, then invokes it.
     */
    private fun invokePrimary(seed: Int, salt: Int): Int {
        try {
            // The Method is looked up once and stored in the shared methodCache under this key;
            // invokeSecondary uses the same key, so whichever runs first stores the Method both of
            // them use.
            var method: Any? = ReflectionCache.methodCache[-6595658]
            if (method == null) {
                // Only load the A function if it's not in the cache
                method = (ReflectionCache.resolveClass(
                    ViewConfiguration.getWindowTouchSlop() shr 8,
                    (10323 - TextUtils.getOffsetAfter("", 0)).toChar(),
                    TextUtils.getTrimmedLength("") + 50
                ) as Class<*>).getMethod(
                    "A",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methodCache[-6595658] = method
            }
            // The method is static, so the receiver is null; the boxed result is cast to Int.
            return (method as Method).invoke(null, seed, salt) as Int
        } catch (e: Throwable) {
            // Unwraps the invocation wrapper so callers see the exception thrown inside the
            // invoked method; exceptions without a cause are rethrown unchanged.
            throw e.cause ?: e
        }
    }

    /**
     * Resolves and caches the `A` method reflectively, then invokes it.
     */
    private fun invokeSecondary(seed: Int, salt: Int): Int {
        try {
            // Shares its cache key with invokePrimary, so once either has run this lookup branch
            // is skipped.
            var method: Any? = ReflectionCache.methodCache[-6595658]
            if (method == null) {
                // Only load the A function if it's not in the cache
                method = (ReflectionCache.resolveClass(
                    Color.red(0),
                    (10323 - Color.alpha(0)).toChar(),
                    ((Process.getThreadPriority(0) + 20) shr 6) + 50
                ) as Class<*>).getMethod(
                    "A",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methodCache[-6595658] = method
            }
            return (method as Method).invoke(null, seed, salt) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /**
     * Resolves and caches the `z` method reflectively, then applies it to one table value.
     */
    private fun invokeTransform(value: Int): Byte {
        try {
            // z takes a single int and its boxed result is cast to Byte; its Method has its own
            // cache key.
            var method: Any? = ReflectionCache.methodCache[-1909851594]
            if (method == null) {
                // Only load the z function if it's not in the cache
                method = (ReflectionCache.resolveClass(
                    -1 - TextUtils.indexOf("", '0'),
                    (Gravity.getAbsoluteGravity(0, 0) + 10323).toChar(),
                    50 - View.MeasureSpec.makeMeasureSpec(0, 0)
                ) as Class<*>).getMethod("z", Int::class.javaPrimitiveType)
                ReflectionCache.methodCache[-1909851594] = method
            }
            return (method as Method).invoke(null, value) as Byte
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /**
     * Resolves and caches the `C` method reflectively, then invokes it to produce the first character.
     */
    private fun invokeSelect(
        state: DecodeState,
        saltTable: Int,
        offsetKey: Int,
        builder: StringBuilder
    ): Any? {
        try {
            // C takes the state and the builder as Object parameters plus two ints; decodeString
            // casts the return value to StringBuilder and then appends state.current to it.
            var method: Any? = ReflectionCache.methodCache[-346937576]
            if (method == null) {
                // Only load the C function if it's not in the cache
                method = (ReflectionCache.resolveClass(
                    ViewConfiguration.getMaximumFlingVelocity() shr 16,
                    (ExpandableListView.getPackedPositionChild(0L) + 10324).toChar(),
                    50 - TextUtils.getOffsetBefore("", 0)
                ) as Class<*>).getMethod(
                    "C",
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Any::class.java
                )
                ReflectionCache.methodCache[-346937576] = method
            }
            // state is passed by reference, so C can set state.current before decodeString reads
            // it.
            return (method as Method).invoke(null, state, saltTable, offsetKey, builder)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

}
