/*
 * Wraps a crypto client from CryptoKeyManager in extension functions: request objects are
 * encrypted into Content or model wrappers, auth headers are built and merged into the default
 * headers, and encrypted NetworkResult responses are decrypted into typed results. Every public
 * function also advances the shared counters rotateIndex and rotateOffset, each step setting one
 * counter to the other plus a constant mod 128. Several functions throw when such a sum is odd, so
 * whether a call succeeds depends on the calls made before it. Header names come from
 * decodeString, which takes method names from buildChunk and the bytes in encodedBytes.
 */
package com.pelvinex.mobileEnablement.dms.security

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.displayCard.codec.ByteCursor
import com.pelvinex.mobileEnablement.displayCard.crypto.CryptoKeyManager
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.dms.model.BaseEncARMDataModel
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel
import com.pelvinex.mobileEnablement.dms.model.SoftwareStatementClaimset
import com.pelvinex.mobileEnablement.dms.model.TenancyContext
import com.pelvinex.mobileEnablement.dms.model.Ueba
import com.pelvinex.mobileEnablement.dms.model.UebaSource
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

import java.lang.reflect.Method

/**
 * Read by buildChunk from index 4 - 2 * offset onward; a chunk of length 0 never reads it.
 */
@JvmField
var encodedBytes: ByteArray? = byteArrayOf()

const val tableLength: Int = 32

/**
 * decodeString throws NullPointerException on entry when opCounterA + 1 is even; at this start
 * value of 0 the sum is 1, so decoding goes ahead.
 */
private var opCounterA = 0

/**
 * Overwritten with (opCounterA + k) mod 128 at several steps of decodeString, so it always stays
 * in 0..127.
 */
private var opCounterB = 1

@PublishedApi
internal var rotateIndex = 0

/**
 * Starts at 1, and every update reduces mod 128, so both counters always stay in 0..127.
 */
@PublishedApi
internal var rotateOffset = 1

/**
 * Passed as the last argument of the second round call in decodeString.
 */
private var xorKeyE: Char = '\u62c8'

/**
 * Its code is XORed with a long constant and cut to its low 16 bits by toInt().toChar() before it
 * joins the left-half mix.
 */
private var xorKeyD: Char = '\u0410'

/**
 * Passed as the last argument of the first round call in decodeString.
 */
private var xorKeyA: Char = '\u17f4'

/**
 * Mixed into the right-half value the same way xorKeyD is mixed into the left half.
 */
private var xorKeyB: Char = '\u96d0'

/**
 * Being inline with a reified T lets TypeToken capture the full generic type, such as a List of
 * some model, which decode's Class parameter cannot express. Success is decrypted from
 * encryptedData with its status code and headers kept; SuccessEmpty and Failure are rebuilt with
 * the new type parameter. Throws when rotateOffset + 95 is odd; with the start value 1 the sum is
 * 96, so the call goes through and rotateIndex becomes 96.
 */
inline fun <reified T> com.pelvinex.mobileFoundation.dataProvider.NetworkResult<BaseEncDataModel>.decrypt(): NetworkResult<T> {
    val http = this
    rotateIndex = ((rotateOffset + 95).rem(128))
    if (((rotateOffset + 95).rem(2) != 0)) {
        throw NullPointerException()
    }
    return if (http is com.pelvinex.mobileFoundation.dataProvider.NetworkResult.Success) {
        com.pelvinex.mobileFoundation.dataProvider.NetworkResult.Success<T>(
            http.statusCode,
            http.headers,
            CryptoKeyManager.getClient().decryptPayload(http.result.encryptedData, object : TypeToken<T>() {}.type),
        )
    } else {
        if (http is com.pelvinex.mobileFoundation.dataProvider.NetworkResult.SuccessEmpty) {
            NetworkResult.SuccessEmpty<T>(http.statusCode, http.headers)
        } else {
            if (http !is com.pelvinex.mobileFoundation.dataProvider.NetworkResult.Failure) {
                // Any other NetworkResult subtype is rejected, as an exhaustive when without an
                // else branch would reject it.
                throw NoWhenBranchMatchedException()
            }

            val failure = NetworkResult.Failure<T>(http.error)
            // Only the Failure branch moves rotateOffset on, here to (rotateIndex + 43) mod 128.
            rotateOffset = ((rotateIndex + 43).rem(128))
            ((rotateIndex + 43).rem(2))
            failure
        }
    }
}

/**
 * Maps a result the same way decrypt does but takes an explicit Class, so it is not inline and
 * never throws on the counter sums.
 */
fun <T> com.pelvinex.mobileFoundation.dataProvider.NetworkResult<BaseEncDataModel>.decode(targetType: Class<T>): NetworkResult<T> {
    val http = this
    rotateOffset = ((rotateIndex + 17).rem(128))
    ((rotateIndex + 17).rem(2))
    return if (http is com.pelvinex.mobileFoundation.dataProvider.NetworkResult.Success) {
        com.pelvinex.mobileFoundation.dataProvider.NetworkResult.Success<T>(
            http.statusCode,
            http.headers,
            CryptoKeyManager.getClient().decryptPayload(http.result.encryptedData, targetType),
        )
    } else {
        if (http is com.pelvinex.mobileFoundation.dataProvider.NetworkResult.SuccessEmpty) {
            val successEmpty = com.pelvinex.mobileFoundation.dataProvider.NetworkResult.SuccessEmpty<T>(http.statusCode, http.headers)
            // Only the SuccessEmpty branch moves rotateIndex on.
            rotateIndex = ((rotateOffset + 61).rem(128))
            ((rotateOffset + 61).rem(2))
            successEmpty
        } else {
            if (http !is com.pelvinex.mobileFoundation.dataProvider.NetworkResult.Failure) {
                throw NoWhenBranchMatchedException()
            }

            com.pelvinex.mobileFoundation.dataProvider.NetworkResult.Failure<T>(http.error)
        }
    }
}

/**
 * The tenancy context takes the product code, the optional clientId and the app id. ueba is null
 * when no DFP session id is defined, and otherwise is a single THREAT_METRIX entry. Example with
 * rotateOffset 1 and no session id: 1 + 93 = 94 is even, rotateIndex becomes 94, rotateOffset
 * becomes 197 mod 128 = 69, and then 69 + 9 = 78 is even, so no exception is thrown.
 */
fun BaseService.createSoftwareStatementClaimset(clientId: String? = null): SoftwareStatementClaimset {
    val tenancyContext = TenancyContext(
        environmentConfig.productCode, clientId, environmentConfig.appId,
    )

    val ueba = if (environmentConfig.isDfpSessionIdNotDefined) {
        rotateIndex = ((rotateOffset + 93).rem(128))
        if ((rotateOffset + 93).rem(2) != 0) {
            throw NullPointerException()
        }
        rotateOffset = ((rotateIndex + 103).rem(128))
        ((rotateIndex + 103).rem(2))
        null
    } else {
        listOf(Ueba(UebaSource.THREAT_METRIX, environmentConfig.dfpSessionId))
    }

    val claimset = SoftwareStatementClaimset(
        softwareId = environmentConfig.softwareId,
        softwareVersion = environmentConfig.softwareVersion,
        tenancyContext = tenancyContext,
        ueba = ueba,
    )
    rotateIndex = ((rotateOffset + 9).rem(128))
    // The claimset is only returned when rotateOffset + 9 is even.
    if (((rotateOffset + 9).rem(2) != 0)) {
        throw ArithmeticException("/ by zero")
    }
    return claimset
}

/**
 * Uses the client chosen by environmentConfig.cryptoClientId and wraps the encrypted payload in
 * BaseEncARMDataModel.
 */
fun BaseService.encryptIdentity(requestObject: Any): BaseEncARMDataModel {
    val model = BaseEncARMDataModel(CryptoKeyManager.getClient(environmentConfig.cryptoClientId).encryptPayload(requestObject))
    rotateIndex = ((rotateOffset + 109).rem(128))
    ((rotateOffset + 109).rem(2))
    return model
}

fun BaseService.encryptBody(requestObject: Any): Content {
    rotateOffset = ((rotateIndex + 41).rem(128))
    // When rotateIndex + 41 is even, the content is encrypted and then ArithmeticException is
    // thrown. From rotateIndex 0 the sum is 41, which is odd, so the content is returned.
    val e = if (((rotateIndex + 41).rem(2) == 0)) {
        CryptoKeyManager.getClient(environmentConfig.cryptoClientId).encryptContent(requestObject)
        throw ArithmeticException("/ by zero")
    } else {
        CryptoKeyManager.getClient(environmentConfig.cryptoClientId).encryptContent(requestObject)
    }
    rotateIndex = ((rotateOffset + 17).rem(128))
    ((rotateOffset + 17).rem(2))
    return e
}

fun BaseService.encryptRequestBody(requestObject: Any): Content {
    rotateIndex = ((rotateOffset + 57).rem(128))
    // Unlike the other encrypt functions, this one uses the client returned by getClient() with no
    // id.
    val e = CryptoKeyManager.getClient().encryptRequestContent(requestObject)
    rotateOffset = ((rotateIndex + 101).rem(128))
    ((rotateIndex + 101).rem(2))
    return e
}

fun BaseService.encryptBodyForArm(requestObject: Any): Content {
    rotateIndex = ((rotateOffset + 117).rem(128))
    ((rotateOffset + 117).rem(2))
    val armContent = CryptoKeyManager.getClient(environmentConfig.cryptoClientId).encryptArmContent(requestObject)
    rotateIndex = ((rotateOffset + 87).rem(128))
    // The content is already encrypted before this check; it throws when rotateOffset + 87 is odd.
    // From rotateOffset 1 the sum is 88, so the content is returned.
    if (((rotateOffset + 87).rem(2) != 0)) {
        throw NullPointerException()
    }
    return armContent
}

/**
 * queryUrl defaults to an empty string and body and scopedAccessToken default to null; all of them
 * go unchanged to buildAuthHeader. When rotateOffset + 69 is odd, the header is built and then
 * NullPointerException is thrown. From rotateOffset 1 the sum is 70, so the header is built once
 * and returned.
 */
fun BaseService.createAuthHeader(
    requestMethod: String,
    uri: String,
    queryUrl: String = "",
    body: String? = null,
    scopedAccessToken: String? = null,
): String {
    rotateIndex = ((rotateOffset + 69).rem(128))
    if (((rotateOffset + 69).rem(2) != 0)) {
        CryptoKeyManager.getClient(environmentConfig.cryptoClientId).buildAuthHeader(requestMethod, uri, queryUrl, body, scopedAccessToken)
        throw NullPointerException()
    }
    return CryptoKeyManager.getClient(environmentConfig.cryptoClientId).buildAuthHeader(requestMethod, uri, queryUrl, body, scopedAccessToken)
}

/**
 * Copies defaultHeaders into a new builder, so the shared defaults are left untouched, then adds
 * the auth header under a decoded name.
 */
fun BaseService.defaultWithAuthHeaders(
    requestMethod: String,
    uri: String,
    queryUrl: String = "",
    body: String? = null,
    scopedAccessToken: String? = null,
): Headers {
    rotateIndex = ((rotateOffset + 33).rem(128))
    ((rotateOffset + 33).rem(2))
    val addAll: Headers.Builder =
        defaultHeaders.newBuilder()
    // intern() returns the pooled instance, so every call yields the same String object for this
    // name.
    val headerName = decodeString("", (ViewConfiguration.getWindowTouchSlop() shr 8) + 13).intern()
    val failure: Headers = addAll.add(headerName, this.createAuthHeader(requestMethod, uri, queryUrl, body, scopedAccessToken)).build()
    rotateIndex = ((rotateOffset + 71).rem(128))
    ((rotateOffset + 71).rem(2))
    return failure
}

/**
 * Builds the same headers as defaultWithAuthHeaders, then adds every entry from the optional test
 * header interceptor, which is invoked once per call.
 */
fun BaseService.defaultWithAuthHeadersAndEnvTestInterceptor(
    requestMethod: String,
    uri: String,
    queryUrl: String = "",
    body: String? = null,
    scopedAccessToken: String? = null,
): Headers {
    rotateIndex = ((rotateOffset + 67).rem(128))
    ((rotateOffset + 67).rem(2))
    val addEnvHeaders: Headers.Builder =
        defaultHeaders.newBuilder()
    val headerName = decodeString("", 12 - TextUtils.lastIndexOf("", '0', 0)).intern()
    val add: Headers.Builder =
        addEnvHeaders.add(headerName, this.createAuthHeader(requestMethod, uri, queryUrl, body, scopedAccessToken))
    // failure and add are the same builder, so the loop below adds to the builder that already
    // holds the auth header.
    val failure: Headers.Builder = add
    val testHeaderInterceptor = this.environmentConfig.testHeaderInterceptor
    var testHeaders: Map<String, String>? = if (testHeaderInterceptor != null) {
        rotateIndex = ((rotateOffset + 49).rem(128))
        ((rotateOffset + 49).rem(2))
        testHeaderInterceptor.invoke()
    } else {
        null
    }
    if (testHeaders == null) {
        // A missing interceptor or a null map becomes an empty map, so the loop adds nothing.
        testHeaders = emptyMap()
        rotateIndex = ((rotateOffset + 109).rem(128))
        ((rotateOffset + 109).rem(2))
    }
    for ((key, value) in testHeaders) {
        failure.add(key, value)
    }

    return failure.build()
}

// Decodes an obfuscated string pairwise with a 16-round block cipher whose rounds run through reflectively loaded methods.
private fun decodeString(
    encoded: String,
    length: Int,
): String {
    try {
        opCounterB = (((opCounterA + 1).rem(128)))
        // Checked before any input is read, so nothing is decoded when this throws.
        if ((opCounterA + 1).rem(2) == 0) {
            throw NullPointerException()
        }
        val characters = encoded.toCharArray()
        val byteA = ByteCursor()
        val decoded = CharArray(characters.size)
        byteA.position = 0
        val tBuffer = CharArray(2)
        // Consumes two characters per pass and reads position + 1, so the input must have even
        // length.
        while (byteA.position < characters.size) {
            tBuffer[0] = characters[byteA.position]
            tBuffer[1] = characters[(byteA.position + 1)]
            // Drops by 40503 each round; after the first round it is 58224 - 40503 = 17721.
            var rolling: Int = 58224
            var i: Int = 0
            while (i < 16) {
                opCounterB = (((opCounterA + 75).rem(128)))
                ((opCounterA + 75).rem(2))
                val right: Char = tBuffer[1]
                val left: Char = tBuffer[0]
                // left shl 4 plus the masked key is XORed with left + rolling; the loaded method
                // also gets left ushr 5 and xorKeyA.
                val mixedLeft = (left.code + rolling) xor ((left.code shl 4) + (xorKeyD.code.toLong() xor 0xd2228ce16adfd5bL).toInt().toChar().code)
                val shiftedLeft = left.code ushr 5
                val keyA = xorKeyA
                val verifyOffset: Char = try {
                    val args = arrayOf<Any?>(right.code, mixedLeft, shiftedLeft, keyA.code)
                    // Both round calls share this cache key, so whichever runs first loads the
                    // class and looks up the method for both, and later passes skip that work.
                    var method = PayloadLoader.methodCache.get(1429349047)
                    if (method == null) {
                        val classId = (ViewConfiguration.getScrollBarSize() shr 8) + 54
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val loaded = PayloadLoader.loadClass(
                            classId,
                            (6095 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                            335 - ExpandableListView.getPackedPositionType(0L),
                        ) as Class<*>
                        method = loaded.getMethod(buildChunk(0, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        PayloadLoader.methodCache.put(1429349047, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (failure: Throwable) {
                    // Method.invoke wraps an exception from the called method in
                    // InvocationTargetException, so the original exception is rethrown when one is
                    // present.
                    val cause = failure.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw failure
                }
                // The right half is replaced first, and the new left half is then computed from
                // this new right value, so the order of these two updates matters.
                tBuffer[1] = verifyOffset
                val n: Char = tBuffer[0]
                val mixedRight = (verifyOffset.code + rolling) xor ((verifyOffset.code shl 4) + (xorKeyB.code.toLong() xor 0xd2228ce16adfd5bL).toInt().toChar().code)
                val shiftedRight = verifyOffset.code ushr 5
                val keyE = xorKeyE
                val seed: Char = try {
                    val args = arrayOf<Any?>(n.code, mixedRight, shiftedRight, keyE.code)
                    var method = PayloadLoader.methodCache.get(1429349047)
                    if (method == null) {
                        val classId = 54 - TextUtils.getOffsetBefore("", 0)
                        val classKey = (6094 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val loaded = PayloadLoader.loadClass(
                            classId,
                            classKey,
                            336 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1),
                        ) as Class<*>
                        method = loaded.getMethod(buildChunk(0, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        PayloadLoader.methodCache.put(1429349047, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (failure: Throwable) {
                    val cause = failure.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw failure
                }
                tBuffer[0] = seed
                val iterDecay: Int = (-40503)
                rolling += iterDecay
                i += 1
                opCounterB = (((opCounterA + 35).rem(128)))
                ((opCounterA + 35).rem(2))
            }
            // Each pass writes the final pair to the same positions it read from.
            decoded[byteA.position] = tBuffer[0]
            decoded[(byteA.position + 1)] = tBuffer[1]
            try {
                // The loop body never changes byteA.position itself, so moving through the input
                // relies on this call advancing the cursor.
                val args = arrayOf<Any?>(byteA, byteA)
                var method = PayloadLoader.methodCache.get(2106265718)
                if (method == null) {
                    val classId = Color.red(0) + 47
                    val minVolume = AudioTrack.getMinVolume()
                    val loaded = PayloadLoader.loadClass(
                        classId,
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                        Color.rgb(0, 0, 0) + 16778643,
                    ) as Class<*>
                    method = loaded.getMethod(buildChunk(0, 0, 1), Any::class.java, Any::class.java)
                    PayloadLoader.methodCache.put(2106265718, method)
                }
                (method as Method).invoke(null, *args)
            } catch (failure: Throwable) {
                val cause = failure.cause
                if (cause != null) {
                    throw cause
                }
                throw failure
            }
            opCounterB = (((opCounterA + 15).rem(128)))
            ((opCounterA + 15).rem(2))
        }
        // Keeps the first length characters; a length larger than the decoded array makes the
        // String constructor throw IndexOutOfBoundsException.
        return String(decoded, 0, length)
    } catch (thrown: Throwable) {
        throw thrown
    }
}

// Builds a short name from a start value and the running sums over encodedBytes.
private fun buildChunk(offset: Int, length: Int, base: Int): String {
    // The first byte is 116 - base * 4, so it is 116 for base 0 and 112 for base 1.
    var expand = 116 - base * 4
    val table = encodedBytes
    // The output holds last + 1 = 2 * length + 1 bytes.
    val last = length * 2
    // keyIndex is incremented before each read, so the first table entry used is at index 4 - 2 *
    // offset.
    var keyIndex = 3 - offset * 2
    val byteBuffer = ByteArray(last + 1)
    var writeCursor = -1
    if (table == null) {
        expand = last + expand
    }

    // Each byte is the previous value plus the next table entry, cut to a byte. ISO_8859_1 turns
    // each byte into exactly one char, so buildChunk(0, 0, 0) returns a one-character string
    // without reading the table.
    while (true) {
        writeCursor++
        byteBuffer[writeCursor] = expand.toByte()
        keyIndex++
        if (writeCursor == last) {
            return String(byteBuffer, Charsets.ISO_8859_1)
        }
        expand = table!![keyIndex] + expand
    }
}
