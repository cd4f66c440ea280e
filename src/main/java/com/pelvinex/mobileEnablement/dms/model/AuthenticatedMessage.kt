/*
 * Builds the request description for an authenticated message and turns it into a signed HS256 JWS
 * authorization header value. Callers fill AuthenticatedMessage.Builder through chained setters.
 * They then either call build() to get an AuthenticatedMessage with read-only properties taken
 * from the builder, or call toAuthorizationHeader(). That method assembles a JWS header and a
 * claim set covering audience, confirmation, authorization, query, body, method, path and time. It
 * signs the result with the authenticity key and prefixes the scheme. Constant strings are decoded
 * once when the outer companion loads, while the builder's companion decodes labels and separators
 * on each use. Both look up their helper methods by reflection through PayloadLoader and store
 * them in its shared methodCache.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.nimbusds.jose.JOSEObjectType
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.MACSigner
import com.pelvinex.mobileEnablement.displayCard.cipher.CharCipher
import com.pelvinex.mobileEnablement.displayCard.cipher.CharState
import com.pelvinex.mobileEnablement.displayCard.cipher.DecodeState
import com.pelvinex.mobileEnablement.displayCard.util.CardSessionManager
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import kotlin.text.Regex

/**
 * Request data of an authenticated message; [Builder] also creates the signed authorization header.
 */
class AuthenticatedMessage(builder: Builder) {
    /**
     * Null unless setAccessToken was called; it is passed into the confirmation claim whether or
     * not a refresh token is present.
     */
    val accessToken: String?
    val appInstanceId: String
    /**
     * Holds the same array reference as the builder with no copy, so later writes to the caller's
     * array show up here.
     */
    val authenticityKey: ByteArray?

    val deviceSubjectId: String
    /**
     * Non-null only after setRefreshToken; its presence is what selects the R token type hint in
     * the builder.
     */
    val refreshToken: String?

    val requestMethod: String
    val requestUrl: String

    /**
     * Raw query string that the builder splits into name/value params; null or empty means no
     * query claim is added.
     */
    val requestQueryUrl: String?
    val requestBody: String?
    val scheme: String

    /**
     * Each lateinit builder field throws UninitializedPropertyAccessException here if unset. So
     * setSubjectId, setAppInstanceId, setRequestMethod, setRequestUrl and setScheme must all be
     * called before build().
     */
    init {
        deviceSubjectId = builder.deviceSubjectId
        appInstanceId = builder.appInstanceId
        accessToken = builder.accessToken
        authenticityKey = builder.authenticityKey
        refreshToken = builder.refreshToken
        requestMethod = builder.requestMethod
        requestUrl = builder.requestUrl
        requestQueryUrl = builder.requestQueryUrl
        requestBody = builder.requestBody
        scheme = builder.scheme
    }

    /**
     * Every setter mutates this instance and returns it for chaining. toAuthorizationHeader reads
     * the builder's current fields directly, so it works without calling build() and reflects any
     * setter called after an earlier build().
     */
    class Builder {

        /**
         * Only build() reads this; header signing never uses the subject id.
         */
        internal lateinit var deviceSubjectId: String
        internal lateinit var appInstanceId: String
        /**
         * Nullable fields start as null and stay so unless their setter runs; the lateinit ones
         * have no default.
         */
        internal var accessToken: String? = null
        internal var authenticityKey: ByteArray? = null
        internal var refreshToken: String? = null
        internal lateinit var requestMethod: String
        internal lateinit var requestUrl: String
        internal var requestQueryUrl: String? = null
        internal var requestBody: String? = null
        internal lateinit var scheme: String

        /**
         * The setters that take non-null strings are the ones backing lateinit fields, which must
         * be set before build() or signing reads them.
         */
        fun setSubjectId(deviceSubjectId: String): Builder {
            this.deviceSubjectId = deviceSubjectId
            return this
        }

        fun setAppInstanceId(appInstanceId: String): Builder {
            this.appInstanceId = appInstanceId
            return this
        }

        fun setRequestMethod(requestMethod: String): Builder {
            this.requestMethod = requestMethod
            return this
        }

        fun setRequestUrl(requestUrl: String): Builder {
            this.requestUrl = requestUrl
            return this
        }

        /**
         * Accepts null, which getQueryStringParams treats the same as an empty query.
         */
        fun setRequestQueryUrl(requestQueryUrl: String?): Builder {
            this.requestQueryUrl = requestQueryUrl
            return this
        }

        /**
         * Accepts null; a null or empty body leaves both body and body-hash claims out.
         */
        fun setRequestBody(requestBody: String?): Builder {
            this.requestBody = requestBody
            return this
        }

        fun setAccessToken(accessToken: String?): Builder {
            this.accessToken = accessToken
            return this
        }

        fun setScheme(scheme: String): Builder {
            this.scheme = scheme
            return this
        }

        /**
         * Takes a non-null value, so through the setters a refresh token can be added but not
         * cleared back to null.
         */
        fun setRefreshToken(refreshToken: String): Builder {
            this.refreshToken = refreshToken
            return this
        }

        /**
         * Stores the caller's array without copying it.
         */
        fun setAuthenticityKey(authenticityKey: ByteArray): Builder {
            this.authenticityKey = authenticityKey
            return this
        }

        /**
         * Throws if any required lateinit field is still unset; see the init block of
         * AuthenticatedMessage.
         */
        fun build(): AuthenticatedMessage {
            return AuthenticatedMessage(this)
        }

        /**
         * Signs the claim set with the authenticity key and returns the scheme-prefixed header value.
         */
        fun toAuthorizationHeader(): String {
            // The header is built before the claim set so it can be logged on its own.
            val header = createAMHeader()
            val headerLabel = arrayOfNulls<Any>(1)
            // Decodes a log label into the one-slot array, which is how all the decode helpers
            // return their result.
            decodeChars("", View.resolveSizeAndState(0, 0, 0), headerLabel)
            Logger.log((headerLabel[0] as String).intern() + header)
            // Reads the builder fields at call time; an unset appInstanceId, requestMethod or
            // requestUrl throws here before any signing happens.
            val set = createAMClaimSet(
                appInstanceId, requestMethod, requestUrl,
                requestQueryUrl, requestBody, accessToken, refreshToken
            )
            // The signed content is exactly the text returned by AMClaimSet.toString().
            val payload = Payload(set.toString())
            val jwsObject = JWSObject(header, payload)
            val key = authenticityKey
            // Without a key nothing is signed and control falls through to the exception below.
            if (key != null) {
                // MACSigner uses the HS256 algorithm named in the header and throws a
                // KeyLengthException for keys shorter than 256 bits.
                jwsObject.sign(MACSigner(key))
                // Compact serialization gives the three dot-separated base64url parts, and it only
                // succeeds once the object has been signed.
                val serialized = jwsObject.serialize()
                val suffix = arrayOfNulls<Any>(1)
                decodeChars("", -1 - TextUtils.lastIndexOf("", '0', 0, 0), suffix)
                // The result is the scheme, one space, the compact JWS and a decoded suffix, in
                // that order.
                val authorizationHeader = scheme + " " + serialized + (suffix[0] as String).intern()
                return authorizationHeader
            }
            val errorMessage = arrayOfNulls<Any>(1)
            // Decodes the error text for the missing-key case.
            decodeChars("", KeyEvent.keyCodeFromString(""), errorMessage)
            // A plain Exception is thrown, so callers have to catch Exception rather than a
            // narrower type.
            throw Exception((errorMessage[0] as String).intern())
        }

        private fun createAMHeader(): JWSHeader {
            // The algorithm is fixed to HS256, and the type comes from the constant decoded when
            // the outer companion loaded.
            val builder = JWSHeader.Builder(JWSAlgorithm.HS256)
                .type(JOSEObjectType(AuthenticatedMessage.JOSE_AUTHENTICATED_MESSAGE))
            val keyId = arrayOfNulls<Any>(1)
            // The key ID is decoded again on every call rather than stored.
            decodeShifted(
                "",
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1,
                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 238,
                false,
                1 - TextUtils.getCapsMode("", 0, 0),
                keyId
            )
            // The key ID string is interned, and the header is immutable once built.
            return builder.keyID((keyId[0] as String).intern()).build()
        }

        /**
         * These declarations are only informative for Java callers, because Kotlin does not check
         * exceptions.
         */
        @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
        private fun createAMClaimSet(
            appInstanceId: String, requestMethod: String, requestUrl: String,
            requestQueryUrl: String?, requestBody: String?, accessToken: String?, refreshToken: String?
        ): AMClaimSet {
            // One Calendar read supplies iat, exp and nbf so all three agree to the second.
            val instance = Calendar.getInstance()
            val builder = AMClaimSet.Builder()
            // The audience is a single-element array holding the decoded service-provider
            // constant.
            builder.setAud(arrayOf(AuthenticatedMessage.SERVICE_PROVIDER_AUD))
            builder.setConfirmationClaim(createConfirmationClaim(appInstanceId, accessToken, refreshToken))
            builder.setAuthorization(createAuthorizationParams())
            // If the query is null or empty, the query-parameter claim is left unset rather than
            // given an empty list.
            val queryStringParams = getQueryStringParams(requestQueryUrl)
            if (queryStringParams != null) {
                builder.setQueryParamList(queryStringParams)
            }
            // Body and body hash are set together, both from the same string, and only when it has
            // content.
            if (!requestBody.isNullOrEmpty()) {
                builder.setBody(requestBody).setBodyHash(CardSessionManager.hash(requestBody))
            }
            // The app instance id is used for iss, issKnd and sub alike.
            builder.addMethod(requestMethod).addPath(requestUrl).setIss(appInstanceId).setIssKnd(appInstanceId)
                .setSub(appInstanceId).setIssuedAt(instance.timeInMillis / 1000L)
                .setExpiry(instance.timeInMillis / 1000L + 59L)
                .setNbf((instance.timeInMillis / 1000L).toString())
                .setJti(System.currentTimeMillis().toString())
            return builder.build()
        }

        private fun createConfirmationClaim(appInstanceId: String, accessToken: String?, refreshToken: String?): ConfirmationClaim {
            // Choosing between the hints depends only on whether a refresh token was set; an
            // access token may be present or null either way.
            val tokenTypeHint = if (refreshToken == null) {
                ConfirmationClaim.TokenTypeHint.A.toString().lowercase()
            } else {
                ConfirmationClaim.TokenTypeHint.R.toString().lowercase()
            }
            // The access token is passed through unchanged, including when it is null.
            return ConfirmationClaim.Builder(appInstanceId, tokenTypeHint, accessToken).build()
        }

        private fun createAuthorizationParams(): Auth {
            // The authorization part uses the decoded pop scheme plus one name/value parameter
            // pairing the credential type with the authenticated-message constant.
            val builder = Auth.Builder()
            builder.setScheme(AuthenticatedMessage.SCHEME_POP)
            val paramsBuilder = Params.Builder(Params.Type.AUTH, Params.IncludeType.NAME_VALUE)
            paramsBuilder.putKeyAndValue(AuthenticatedMessage.CREDENTIAL_TYPE, AuthenticatedMessage.AUTHENTICATED_MESSAGE)
            val auth = builder.setParams(paramsBuilder.build()).build()
            // The sign of this platform result feeds one of the arguments of the decode call
            // below.
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val authLabel = arrayOfNulls<Any>(1)
            decodeShifted(
                "",
                11 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                273 - TextUtils.indexOf("", '0', 0),
                false,
                2 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                authLabel
            )
            // Logs the built authorization object with its decoded label before returning it.
            Logger.log((authLabel[0] as String).intern() + auth)
            return auth
        }

        private fun getQueryStringParams(query: String?): Params? {
            // For a null or zero-length query the method returns null, and the caller then skips
            // the query claim.
            if (query != null && query.length > 0) {
                val builder = Params.Builder(Params.Type.QUERY_STRING, Params.IncludeType.NAME_VALUE)
                val pairSeparator = arrayOfNulls<Any>(1)
                decodeShifted(
                    "",
                    (KeyEvent.getMaxKeyCode() shr 16) + 1,
                    226 - Gravity.getAbsoluteGravity(0, 0),
                    true,
                    1 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                    pairSeparator
                )
                // The decoded separator is used as a regular expression. Limit 0 means no limit,
                // and dropLastWhile removes trailing empty pieces, so a query ending in the
                // separator does not add an empty pair.
                val pairs = Regex((pairSeparator[0] as String).intern()).split(query, 0)
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // Each piece is split at the first occurrence of the value separator; empty pieces
                // in the middle are still passed on.
                for (pair in pairs) {
                    val valueSeparator = arrayOfNulls<Any>(1)
                    // The value separator is decoded again for every pair.
                    decodeShifted(
                        "",
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1,
                        248 - TextUtils.lastIndexOf("", '0', 0),
                        true,
                        (android.os.Process.myTid() shr 22) + 1,
                        valueSeparator
                    )
                    val index = pair.indexOf((valueSeparator[0] as String).intern())
                    // A piece without the separator becomes a key with an empty value.
                    val key = if (index < 0) pair else pair.substring(0, index)
                    // The value starts one character past the separator index, which skips exactly
                    // one character. For example, with the separator at index 3, the key is chars
                    // 0 to 2 and the value starts at index 4.
                    val value = if (index < 0) "" else pair.substring(index + 1)
                    // Repeated keys are each passed to putKeyAndValue; how duplicates end up
                    // depends on Params.Builder.
                    builder.putKeyAndValue(key, value)
                }
                val params = builder.build()
                val paramsLabel = arrayOfNulls<Any>(1)
                decodeShifted(
                    "",
                    SystemClock.elapsedRealtimeNanos().compareTo(0L) + 13,
                    KeyEvent.getDeadChar(0, 0) + 280,
                    true,
                    1 - MotionEvent.axisFromString(""),
                    paramsLabel
                )
                // The finished params are logged with a decoded label before being returned.
                Logger.log((paramsLabel[0] as String).intern() + params)
                return params
            }
            return null
        }

        /**
         * This state belongs to the builder's decode helpers: the name bytes and seed for helper
         * method names, and the two keys passed to the reflective helpers.
         */
        private companion object {
            private var methodNameBytes: ByteArray? = null
            private var methodNameSeed = 0
            private var cipherKey = -6801733958913902580L
            private var charKey = 1950973176

            /**
             * Runs once when the companion loads, so the name bytes and seed are set before the
             * first decode call.
             */
            init {
                initMethodNameBytes()
            }

            private fun initMethodNameBytes() {
                methodNameBytes = byteArrayOf()
                methodNameSeed = 2
            }

            /**
             * Decodes an embedded string with [CharCipher] and reflectively loaded helpers.
             */
            private fun decodeChars(encoded: String?, offset: Int, out: Array<Any?>) {
                // A null input reaches CharCipher.decode as a null array; its handling is up to
                // that method.
                val chars = encoded?.toCharArray()
                val cipher = CharCipher()
                // The key passed to decode is cipherKey XORed with a fixed mask. The first four
                // chars of the result act as a repeating key block and are dropped at the end.
                val decoded = CharCipher.decode(cipherKey xor -0x0a32cff7f45ac0aaL, chars, offset)
                cipher.index = 4
                // The loop body never increments cipher.index, so the loop ends only because the
                // second reflective helper advances the cipher state.
                while (cipher.index < decoded.size) {
                    cipher.offset = cipher.index - 4
                    val index = cipher.index
                    // Each char is XORed with one of the four leading chars chosen by index modulo
                    // 4; for example, index 9 uses char 1.
                    val mixed = (decoded[cipher.index].code xor decoded[cipher.index % 4].code).toLong()
                    val position = cipher.offset.toLong()
                    val key = cipherKey
                    val value = try {
                        val args = arrayOf<Any?>(mixed, position, key)
                        // The helper Method is resolved once and cached under a fixed key in the
                        // shared methodCache, so later calls skip class loading and name decoding.
                        var method = PayloadLoader.methodCache[-1198817668]
                        if (method == null) {
                            // The class lookup arguments are computed from platform calls with
                            // fixed inputs.
                            val type = PayloadLoader.loadClass(
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 46,
                                (ImageFormat.getBitsPerPixel(0) + 46913).toChar(),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 1092
                            ) as Class<*>
                            val nameSeed = (methodNameSeed - 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            // The helper's name is produced by decodeMethodName rather than
                            // written out.
                            decodeMethodName(nameSeed, nameSeed, nameSeed, name)
                            method = type.getMethod(
                                name[0] as String,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType
                            )
                            PayloadLoader.methodCache[-1198817668] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps helper failures in InvocationTargetException.
                        // Rethrowing the cause surfaces the helper's own exception, or the
                        // reflection error itself when there is no cause.
                        throw e.cause ?: e
                    }
                    // The helper's char replaces the mixed position, so later positions see
                    // already-decoded earlier chars only through the key block.
                    decoded[index] = value
                    try {
                        // The same cipher object is passed as both arguments, so the helper
                        // updates the loop state in place.
                        val args = arrayOf<Any?>(cipher, cipher)
                        var method = PayloadLoader.methodCache[-770973913]
                        if (method == null) {
                            val type = PayloadLoader.loadClass(
                                KeyEvent.getDeadChar(0, 0) + 54,
                                (6094 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                                335 - KeyEvent.keyCodeFromString("")
                            ) as Class<*>
                            val nameSeed = (methodNameSeed + 1).toByte()
                            val nameLength = (nameSeed - 3).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(nameSeed, nameLength, nameLength, name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            PayloadLoader.methodCache[-770973913] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The four key-block chars are skipped, giving a string of size - 4 chars.
                out[0] = String(decoded, 4, decoded.size - 4)
            }

            /**
             * Decodes an embedded string by shifting each char, then optionally rotating and reversing the result.
             */
            private fun decodeShifted(encoded: String?, length: Int, base: Int, reverse: Boolean, rotation: Int, out: Array<Any?>) {
                // The encoded text must be non-null and at least length chars long; otherwise the
                // !! or the array index throws.
                val chars = encoded?.toCharArray()
                val state = CharState()
                // The output array is sized by the length argument, not by the encoded text.
                var decoded = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    state.current = chars!![state.index]
                    // Each char is first shifted by base. For example, with base 3 a char of code
                    // 40 becomes code 43, and then it goes through the reflective helper with
                    // charKey.
                    decoded[state.index] = (base + state.current.code).toChar()
                    val index = state.index
                    val current = decoded[index]
                    val key = charKey
                    val value = try {
                        val args = arrayOf<Any?>(current.code, key)
                        var method = PayloadLoader.methodCache[138400530]
                        if (method == null) {
                            // The class id and class key come from platform calls with fixed
                            // inputs, and the result is cached under its own key.
                            val classId = 47 - View.resolveSize(0, 0)
                            val classKey = (ViewConfiguration.getTapTimeout() shr 16).toChar()
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val type = PayloadLoader.loadClass(classId, classKey, 1138 - uptimeMillis.compareTo(0L)) as Class<*>
                            val nameLength = (methodNameSeed - 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(44.toByte(), nameLength, nameLength, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            PayloadLoader.methodCache[138400530] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                    try {
                        // This helper receives the state twice and, like the cipher helper above,
                        // must advance state.index or the loop never finishes.
                        val args = arrayOf<Any?>(state, state)
                        var method = PayloadLoader.methodCache[1026471188]
                        if (method == null) {
                            val type = PayloadLoader.loadClass(
                                47 - (ViewConfiguration.getTouchSlop() shr 8),
                                (46730 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                                1660 - TextUtils.indexOf("", "")
                            ) as Class<*>
                            val nameLength = (methodNameSeed - 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(45.toByte(), nameLength, nameLength, name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            PayloadLoader.methodCache[1026471188] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Rotates left by rotation places. For example, with length 5 and rotation 2,
                // abcde becomes cdeab: the first two chars move to the end and the rest shift
                // forward. A rotation greater than length would make the copies fail.
                if (rotation > 0) {
                    state.shift = rotation
                    val copy = CharArray(length)
                    System.arraycopy(decoded, 0, copy, 0, length)
                    System.arraycopy(copy, 0, decoded, length - state.shift, state.shift)
                    System.arraycopy(copy, state.shift, decoded, 0, length - state.shift)
                }
                // Reversal is applied after rotation, so the order of these two steps affects the
                // result.
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    while (state.index < length) {
                        // This loop also relies on the cached state helper to advance state.index.
                        reversed[state.index] = decoded[length - state.index - 1]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method = PayloadLoader.methodCache[1026471188]
                            if (method == null) {
                                // This branch shares cache key 1026471188 with the loop above, so
                                // whichever resolves first supplies the Method for both.
                                val type = PayloadLoader.loadClass(
                                    46 - ImageFormat.getBitsPerPixel(0),
                                    (46731 - Color.blue(0)).toChar(),
                                    Gravity.getAbsoluteGravity(0, 0) + 1660
                                ) as Class<*>
                                val nameLength = (methodNameSeed - 2).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(45.toByte(), nameLength, nameLength, name)
                                method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                PayloadLoader.methodCache[1026471188] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // The reversed array replaces decoded, so the output below takes the reversed
                    // order.
                    decoded = reversed
                }
                out[0] = String(decoded)
            }

            /**
             * Builds a helper method name from [methodNameBytes].
             */
            private fun decodeMethodName(seed: Byte, length: Byte, offset: Byte, out: Array<Any?>) {
                // The result has 1 - 2 * length bytes. For example, length -1 gives 3 bytes, and
                // the loop stops when index reaches the end value of -2 * length.
                val last = length * 2
                val source = methodNameBytes
                var position = offset * 2 + 4
                // The first byte is seed + 65, adjusted by the read position when no source bytes
                // exist.
                var value = seed + 65
                val result = ByteArray(1 - last)
                val end = 0 - last
                var index = 0
                if (source == null) {
                    // This branch also advances position by one before the first read.
                    value = -value + position++
                }
                while (true) {
                    // toByte keeps only the low 8 bits of the running value.
                    result[index] = value.toByte()
                    val nextIndex = index + 1
                    if (index == end) {
                        // Each byte is masked to 0 to 255 and widened to a char, so negative bytes
                        // map to chars 128 to 255.
                        out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                        return
                    }
                    val next = source!![position]
                    position++
                    value = -next + value
                    index = nextIndex
                }
            }
        }
    }

    /**
     * This state feeds the public constants. Kotlin runs companion initializers in textual order,
     * so the first init fills encodedChars and seedKey before the second init decodes from them.
     */
    companion object {

        private var methodNameBytes: ByteArray? = null

        /**
         * As a lateinit array it must be assigned by initCharsB before decodeString reads it.
         */
        private lateinit var encodedChars: CharArray

        private var seedKey = -2026579889064421943L

        /**
         * This block must stay above the constant-decoding init; moving it below would leave
         * encodedChars unassigned when decodeString first reads it.
         */
        init {
            initMethodNameBytes()
            initCharsB()
        }

        /**
         * The constants below are decoded once at class load and interned, and the builder reads
         * them on every header it creates.
         */
        val SERVICE_PROVIDER_AUD: String

        val CREDENTIAL_TYPE: String

        val AUTHENTICATED_MESSAGE: String

        val SCHEME_POP: String

        val JOSE_AUTHENTICATED_MESSAGE: String

        /**
         * Each constant is decoded from a start index, a key char and a length, all computed from
         * platform calls with fixed inputs.
         */
        init {
            val audStart = android.os.Process.getThreadPriority(0) + 20 shr 6
            val audKey = (TextUtils.getOffsetAfter("", 0) + 6918).toChar()
            val audLength = Color.blue(0) + 20
            val aud = arrayOfNulls<Any>(1)
            decodeString(audStart, audKey, audLength, aud)
            // The audience constant fills the single-element aud claim.
            SERVICE_PROVIDER_AUD = (aud[0] as String).intern()

            val credentialStart = 20 - Color.alpha(0)
            val credentialKey = TextUtils.getOffsetAfter("", 0).toChar()
            val credentialLength = 2 - Color.blue(0)
            val credential = arrayOfNulls<Any>(1)
            decodeString(credentialStart, credentialKey, credentialLength, credential)
            // The credential-type constant becomes the parameter name in the authorization params.
            CREDENTIAL_TYPE = (credential[0] as String).intern()

            val messageStart = 22 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)
            val messageKey = (1 - android.os.Process.getElapsedCpuTime().compareTo(0L)).toChar()
            val messageLength = (ViewConfiguration.getTapTimeout() shr 16) + 21
            val message = arrayOfNulls<Any>(1)
            decodeString(messageStart, messageKey, messageLength, message)
            // This constant is the parameter value paired with the credential type.
            AUTHENTICATED_MESSAGE = (message[0] as String).intern()

            val popStart = 43 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val popKey = (63850 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar()
            val popLength = 3 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
            val pop = arrayOfNulls<Any>(1)
            decodeString(popStart, popKey, popLength, pop)
            // This constant is the scheme set on the authorization object.
            SCHEME_POP = (pop[0] as String).intern()

            val joseStart = 46 - (android.os.Process.getThreadPriority(0) + 20 shr 6)
            val joseKey = View.MeasureSpec.getSize(0).toChar()
            val joseLength = 30 - View.MeasureSpec.makeMeasureSpec(0, 0)
            val jose = arrayOfNulls<Any>(1)
            decodeString(joseStart, joseKey, joseLength, jose)
            // This constant is used as the JOSE type in every signed header.
            JOSE_AUTHENTICATED_MESSAGE = (jose[0] as String).intern()
        }

        private fun initMethodNameBytes() {
            methodNameBytes = byteArrayOf()
        }

        private fun initCharsB() {
            // Assigns the encoded source, and it also writes the same seedKey value again.
            encodedChars = charArrayOf()
            seedKey = -2026579889064421943L
        }

        /**
         * Decodes [length] chars of [encodedChars] from [start] with reflectively loaded helpers.
         */
        private fun decodeString(start: Int, key: Char, length: Int, out: Array<Any?>) {
            val state = DecodeState()
            // The first pass fills one Long per char, and the second pass turns these into chars,
            // so decoding and conversion are kept apart.
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                // Reads encodedChars from start onward; start + length must not exceed its size or
                // the read throws.
                val encoded = encodedChars[start + state.index]
                // The first helper maps the char code to a Long, and its Method is cached under
                // its own key.
                val mixed = try {
                    val args = arrayOf<Any?>(encoded.code)
                    var method = PayloadLoader.methodCache[1714484225]
                    if (method == null) {
                        val distance = PointF.length(0.0f, 0.0f)
                        val classId = (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 47
                        val classKey = (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val type = PayloadLoader.loadClass(
                            classId, classKey,
                            currentThreadTimeMillis.compareTo(-1L) + 755
                        ) as Class<*>
                        val nameSeed: Byte = 1
                        val nameLength = (nameSeed - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed, nameLength.toShort(), nameLength.toInt(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        PayloadLoader.methodCache[1714484225] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val position = state.index.toLong()
                val seed = seedKey
                // The second helper combines that Long with the position, seedKey and the key
                // char's code.
                val value = try {
                    val args = arrayOf<Any?>(mixed, position, seed, key.code)
                    var method = PayloadLoader.methodCache[2142154021]
                    if (method == null) {
                        method = (PayloadLoader.loadClass(
                            45 - ExpandableListView.getPackedPositionChild(0L),
                            (TextUtils.getOffsetBefore("", 0) + 57932).toChar(),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 2226
                        ) as Class<*>)
                            .getMethod(
                                "",
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                        PayloadLoader.methodCache[2142154021] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = value
                // The state is passed twice so the helper can advance state.index; the loop never
                // increments it itself.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = PayloadLoader.methodCache[-608734725]
                    if (method == null) {
                        val type = PayloadLoader.loadClass(
                            View.resolveSizeAndState(0, 0, 0) + 47,
                            ((KeyEvent.getMaxKeyCode() shr 16) + 20770).toChar(),
                            1380 - View.MeasureSpec.makeMeasureSpec(0, 0)
                        ) as Class<*>
                        val nameSeed: Byte = 0
                        val nameLength = nameSeed
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed, nameLength.toShort(), nameLength.toInt(), name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        PayloadLoader.methodCache[-608734725] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // toInt().toChar() keeps only the low 16 bits of each Long.
                decoded[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    // The second pass reuses the cache key of the first pass's state helper, so
                    // usually no new lookup happens here.
                    var method = PayloadLoader.methodCache[-608734725]
                    if (method == null) {
                        val classId = 47 - ExpandableListView.getPackedPositionType(0L)
                        val classKey = (KeyEvent.keyCodeFromString("") + 20770).toChar()
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = PayloadLoader.loadClass(classId, classKey, 1381 - uptimeMillis.compareTo(0L)) as Class<*>
                        val nameSeed: Byte = 0
                        val nameLength = nameSeed
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed, nameLength.toShort(), nameLength.toInt(), name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        PayloadLoader.methodCache[-608734725] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The decoded chars become the result string in the caller's one-slot array.
            out[0] = String(decoded)
        }

        /**
         * Builds a helper method name from [methodNameBytes].
         */
        private fun decodeMethodName(seed: Byte, length: Short, offset: Int, out: Array<Any?>) {
            // The first byte is seed + 114, or, with no source bytes, the scaled length plus the
            // starting position.
            var value = seed + 114
            val source = methodNameBytes
            // Reading starts just past this position because it is incremented before each read.
            // With offset 0, the reads start at index 4.
            var position = 3 - offset * 3
            val last = length * 4
            // length * 4 + 1 bytes are produced. For example, length 1 gives 5 bytes, read after
            // the first from source indexes 4 to 7 when offset is 0.
            val result = ByteArray(last + 1)
            var index = 0
            if (source == null) {
                value = last + position
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                val next = source!![position]
                index++
                value = next + value
            }
        }
    }
}
