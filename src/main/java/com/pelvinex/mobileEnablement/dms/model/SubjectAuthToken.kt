/*
 * AuthToken is a Gson-mapped, Serializable pair of token strings with value equality and hashing
 * over both fields. Its toString wraps the fields in two labels, each made by decode from a slice
 * of encodedChars whose offset, key and length come from Android runtime readings. For each
 * character, decode chains three static methods found by reflection and cached in
 * PayloadLoader.cache: the first maps the char code to a Long, the second mixes that with the
 * position, cipherSeed and the key, and the third advances the shared DecodeState. A second loop
 * narrows the stored Longs to chars. methodName builds the lookup names from nameBytes.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.mobileEnablement.displayCard.decode.DecodeState
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Two instances are equal only when both authToken and authTokenType match.
 */
data class AuthToken(@SerializedName("auth_token") val authToken: String,
                            @SerializedName("auth_token_type") val authTokenType: String
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is AuthToken) {
            // Fields are compared in order, and the first mismatch returns false at once.
            if (this.authToken != other.authToken) return false
            if (this.authTokenType != other.authTokenType) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Computed as h(authToken) * 31 + h(authTokenType) with Int wraparound; hashes 1 and 2
        // give 33.
        return authToken.hashCode().times(31).plus(authTokenType.hashCode())
    }

    override fun toString(): String {
        val packedPositionType = ExpandableListView.getPackedPositionType(0L)
        val firstKey = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
        val firstLength = TextUtils.getTrimmedLength("") + 27
        val first = decode(packedPositionType, firstKey, firstLength).intern()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // The sign of elapsedRealtime picks the offset: a positive uptime gives -1 + ... rather 1
        // + 26 = 27.
        val secondOffset = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 26
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val secondKey = (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
        // Android thread priorities run from -20 to 19, so priority + 20 is 0 to 39, shifting
        // right by 6 gives 0, and the length is 16.
        val secondLength = 16 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
        val second = decode(secondOffset, secondKey, secondLength).intern()
        // The closing parenthesis is appended as a plain literal rather than a decoded label.
        return first + authToken + second + authTokenType + ")"
    }

    companion object {
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 27

        /**
         * decode reads encodedChars at offset + i for i below length, so offset + length must not
         * exceed its size, or an ArrayIndexOutOfBoundsException is thrown.
         */
        private val encodedChars = charArrayOf()

        /**
         * Passed unchanged as the third argument of the mixing method for every character.
         */
        private const val cipherSeed = 5668519666975745222L

        // Decodes a slice of encodedChars through cipher methods resolved at runtime and cached in PayloadLoader.
        private fun decode(offset: Int, key: Char, length: Int): String {
            // The loops never increment state.index themselves; they end only when the method
            // invoked with the state advances it.
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                val ch = encodedChars[offset + state.index]
                val base = try {
                    var method = PayloadLoader.cache.get(1714484225)
                    if (method == null) {
                        val type = PayloadLoader.resolveClass(47 - View.resolveSize(0, 0),
                                View.resolveSizeAndState(0, 0, 0).toChar(),
                                MotionEvent.axisFromString("") + 757) as Class<*>
                        // seed -1 gives shift 0, so count is 0 and methodName returns a one-byte
                        // name without reading nameBytes.
                        val seed: Byte = -1
                        val shift = (seed + 1).toByte()
                        method = type.getMethod(methodName(seed.toShort(), shift, shift.toInt()),
                                Int::class.javaPrimitiveType)
                        PayloadLoader.cache.put(1714484225, method)
                    }
                    (method as Method).invoke(null, ch.code) as Long
                } catch (e: Throwable) {
                    // Unwraps the reflection wrapper so callers see the invoked method's own
                    // exception, or the wrapper when it has no cause.
                    throw e.cause ?: e
                }
                // The position is taken before the advancing call, so each character is mixed with
                // its own index.
                val position = state.index.toLong()
                val seedValue = cipherSeed
                val mixed = try {
                    var method = PayloadLoader.cache.get(2142154021)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (PayloadLoader.resolveClass(
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 46,
                                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 57931).toChar(),
                                2227 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)) as Class<*>)
                                .getMethod("", Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        PayloadLoader.cache.put(2142154021, method)
                    }
                    (method as Method).invoke(null, base, position, seedValue, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = mixed
                try {
                    var method = PayloadLoader.cache.get(-608734725)
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val type = PayloadLoader.resolveClass(48
                                - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1),
                                (20769 - ImageFormat.getBitsPerPixel(0)).toChar(),
                                1380 - (ViewConfiguration.getDoubleTapTimeout() shr 16)) as Class<*>
                        // seed -1 gives shift 1 and count 0, so this name is also a single byte.
                        val seed: Byte = -1
                        val shift = (-seed).toByte()
                        method = type.getMethod(methodName(seed.toShort(), shift, (shift - 1).toByte().toInt()),
                                Any::class.java, Any::class.java)
                        PayloadLoader.cache.put(-608734725, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // toInt().toChar() keeps only the low 16 bits of each mixed value.
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = PayloadLoader.cache.get(-608734725)
                    if (method == null) {
                        val type = PayloadLoader.resolveClass(47 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                (20770 - View.resolveSize(0, 0)).toChar(),
                                1380 - TextUtils.getCapsMode("", 0, 0)) as Class<*>
                        val seed: Byte = -1
                        val shift = (-seed).toByte()
                        method = type.getMethod(methodName(seed.toShort(), shift, (shift - 1).toByte().toInt()),
                                Any::class.java, Any::class.java)
                        PayloadLoader.cache.put(-608734725, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        // Builds a reflective method name from nameBytes.
        private fun methodName(seed: Short, shift: Byte, count: Int): String {
            var value = 115 - shift
            var position = seed + 4
            val source = nameBytes
            val size = count * 3 + 1
            val result = ByteArray(size)
            var index: Int
            if (source == null) {
                value = -position + size
                index = 0
            } else {
                index = 0
            }
            while (true) {
                position++
                val next = index + 1
                result[index] = value.toByte()
                // Tested before reading source, so a count of 0 returns after one byte and
                // nameBytes is never touched.
                if (next == size) {
                    return String(result, Charsets.ISO_8859_1)
                }
                val b = source!![position]
                index = next
                value = -b + value
            }
        }
    }
}
