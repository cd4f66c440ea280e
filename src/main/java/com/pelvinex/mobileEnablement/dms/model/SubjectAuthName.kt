/*
 * AuthName is a Gson-mapped, Serializable value of three strings (a name, its type and a token),
 * with equality and hashing over all three. Its toString puts the fields between three label
 * strings, each built at call time by the companion's decode. decode walks its input one character
 * at a time, passing each code and a shared DecodeState2 to static methods found by reflection and
 * stored in PayloadLoader.cache under fixed integer keys, so a later call reuses the cached Method
 * instead of looking it up again. The names for those lookups come from methodName, which reads
 * nameBytes, with nameSeed feeding the arguments that pick each name.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.pelvinex.mobileEnablement.displayCard.decode.DecodeState2
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import java.io.Serializable
import java.lang.reflect.Method

/**
 * The SerializedName keys fix the JSON field names Gson reads and writes, whatever the Kotlin
 * property names are.
 */
data class AuthName(@SerializedName("auth_name") val authName: String,
                           @SerializedName("auth_name_type") val authNameType: String,
                           @SerializedName("auth_token") val authToken: String
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is AuthName) {
            // All three fields must match by String equality; a different class, or null, falls
            // through to false.
            if (authName == other.authName && authNameType == other.authNameType
                    && authToken == other.authToken) return true
        }
        return false
    }

    override fun hashCode(): Int {
        // The result is ((h(authName) * 31) + h(authNameType)) * 31 + h(authToken), wrapping on
        // Int overflow; for hashes 1, 2 and 3 it is (31 + 2) * 31 + 3 = 1026.
        return authName.hashCode().times(31).plus(authNameType.hashCode())
                .times(31).plus(authToken.hashCode())
    }

    override fun toString(): String {
        // Each label is interned, so equal label values share one pooled String instance.
        val first = decode("", 53548 - TextUtils.lastIndexOf("", '0')).intern()
        val second = decode("", (ViewConfiguration.getScrollBarSize() shr 8) + 62851).intern()
        val third = decode("", 991 - TextUtils.getOffsetBefore("", 0)).intern()
        return first + authName + second + authNameType + third + authToken + ""
    }

    companion object {
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 237

        /**
         * XORed with a second 64-bit constant to form the mask applied to each reflective result
         * in decode.
         */
        private const val cipherSeed = -4361498448634222001L

        // Decodes an obfuscated literal through cipher methods resolved at runtime and cached in PayloadLoader.
        private fun decode(encoded: String, key: Int): String {
            val chars = encoded.toCharArray()
            // The state carries the key and the current index into every reflective call; the
            // loops below never increment state.index themselves, so they end only when the
            // invoked method advances it.
            val state = DecodeState2()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // Captured first because the advancing call later in this iteration changes
                // state.index.
                val index = state.index
                val ch = chars[state.index]
                val mixed = try {
                    var method = PayloadLoader.cache.get(-584943444)
                    if (method == null) {
                        val type = PayloadLoader.resolveClass(47 - TextUtils.lastIndexOf("", '0', 0),
                                (51596 - TextUtils.getTrimmedLength("")).toChar(),
                                2131 - (KeyEvent.getMaxKeyCode() shr 16)) as Class<*>
                        val base: Byte = 0
                        val start: Byte = base
                        method = type.getMethod(methodName(base.toInt(), start.toInt(), start.toShort()),
                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        PayloadLoader.cache.put(-584943444, method)
                    }
                    (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (e: Throwable) {
                    // Rethrows the exception raised inside the invoked method, not the reflection
                    // wrapper; if there is no cause, the wrapper itself is thrown.
                    throw e.cause ?: e
                }
                // Only the low 16 bits of this value survive, since the second loop narrows it
                // through toInt().toChar().
                values[index] = mixed xor (cipherSeed xor 0xfed84af7e97e8256uL.toLong())
                try {
                    var method = PayloadLoader.cache.get(1654512762)
                    if (method == null) {
                        val type = PayloadLoader.resolveClass(45 - TextUtils.lastIndexOf("", '0', 0, 0),
                                ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 13274).toChar(),
                                (ViewConfiguration.getTouchSlop() shr 8) + 710) as Class<*>
                        // nameSeed and 3 is 237 and 3 = 1, so base is 1 and start is 0; methodName
                        // then gets a zero length and returns a one-byte name without reading
                        // nameBytes.
                        val base = (nameSeed and 3).toByte()
                        val start = (base - 1).toByte()
                        method = type.getMethod(methodName(base.toInt(), start.toInt(), start.toShort()),
                                Any::class.java, Any::class.java)
                        PayloadLoader.cache.put(1654512762, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass turns each stored Long into a char and advances the index through
            // the same cached method as the first pass.
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = PayloadLoader.cache.get(1654512762)
                    if (method == null) {
                        val classId = TextUtils.getCapsMode("", 0, 0) + 46
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val type = PayloadLoader.resolveClass(classId,
                                (13275 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)).toChar(),
                                (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 709) as Class<*>
                        val base = (nameSeed and 3).toByte()
                        val start = (base - 1).toByte()
                        method = type.getMethod(methodName(base.toInt(), start.toInt(), start.toShort()),
                                Any::class.java, Any::class.java)
                        PayloadLoader.cache.put(1654512762, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        // Builds a reflective method name from nameBytes.
        private fun methodName(base: Int, start: Int, quarterLength: Short): String {
            var position = 4 - start * 4
            var value = 105 - base * 3
            val last = quarterLength * 4
            val source = nameBytes
            val result = ByteArray(last + 1)
            var index: Int
            if (source == null) {
                value = position + -value
                position++
                index = 0
            } else {
                index = 0
            }
            while (true) {
                result[index] = value.toByte()
                // Checked before reading source, so the last byte written ends the loop and
                // nameBytes is read once fewer than bytes are written.
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                val b = source!![position]
                index++
                value += -b
                position++
            }
        }
    }
}
