/*
 * Holds the fields of a device authentication request under their Gson wire names, and builds its
 * text form and three companion string constants by decoding them at runtime. The companion init
 * block fills the lookup tables first and then decodes each constant; toString decodes one label
 * per field in the same way. decodeString maps its character table through a reflectively loaded
 * method, takes its key from a second one, and then walks the input backwards, subtracting that
 * key from each table entry it looks up. Each reflected Method is cached in
 * PayloadLoader.methodCache under a fixed integer id, so only the first call loads classes and
 * builds method names.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.mobileEnablement.displayCard.codec.ArrayDecodeState
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import java.io.Serializable
import java.lang.reflect.Method

/**
 * The device authentication request object, serialized with Gson.
 *
 * @param grantType the grant type
 * @param assertion an assertion
 * @param responseTypes the response types
 * @param responseType an authorization response type
 * @param responseMode the response modes
 * @param softwareStatement a software statement
 */
data class DeviceAuthenticationRequest(
    @SerializedName("grant_type") val grantType: String,
    @SerializedName("assertion") val assertion: String? = null,
    @SerializedName("response_types") val responseTypes: List<String>? = null,
    @SerializedName("response_type") val responseType: String? = null,
    @SerializedName("response_mode") val responseMode: List<String>? = null,
    @SerializedName("software_statement") val softwareStatement: String? = null
) : Serializable {

    /**
     * Decodes one label per field, with an offset worked out from platform calls, and joins label
     * and value in declaration order; a null field or list comes out as the text "null".
     */
    override fun toString(): String {
        val grantTypeOut = arrayOfNulls<Any>(1)
        decodeString(127 - TextUtils.indexOf("", "", 0), null, null, "", grantTypeOut)
        // intern returns the pooled instance, so equal labels share one String object.
        val grantTypeLabel = (grantTypeOut[0] as String).intern()
        val assertionOut = arrayOfNulls<Any>(1)
        decodeString(127 - (ViewConfiguration.getJumpTapTimeout() shr 16), null, null, "", assertionOut)
        val assertionLabel = (assertionOut[0] as String).intern()
        val responseTypesOut = arrayOfNulls<Any>(1)
        decodeString(127 - (ViewConfiguration.getTapTimeout() shr 16), null, null, "", responseTypesOut)
        val responseTypesLabel = (responseTypesOut[0] as String).intern()
        val responseTypesText = responseTypes.toString()
        val responseTypeOut = arrayOfNulls<Any>(1)
        decodeString(ImageFormat.getBitsPerPixel(0) + 128, null, null, "", responseTypeOut)
        val responseTypeLabel = (responseTypeOut[0] as String).intern()
        val responseModeOut = arrayOfNulls<Any>(1)
        decodeString(126 - TextUtils.lastIndexOf("", '0'), null, null, "", responseModeOut)
        val responseModeLabel = (responseModeOut[0] as String).intern()
        val responseModeText = responseMode.toString()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // frictionSign is the sign of the scroll friction (-1, 0 or 1), so the offset passed below
        // falls in 125..127.
        val frictionSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
        val softwareStatementOut = arrayOfNulls<Any>(1)
        decodeString(frictionSign + 126, null, null, "", softwareStatementOut)
        // The final empty string adds nothing to the result; the softwareStatement label is
        // decoded inline here rather than through a local.
        return grantTypeLabel + grantType + assertionLabel + assertion + responseTypesLabel + responseTypesText +
            responseTypeLabel + responseType + responseModeLabel + responseModeText +
            (softwareStatementOut[0] as String).intern() + softwareStatement + ""
    }

    /**
     * The tables and flags are written only by the init block and read by decodeString, so they
     * must be set before the first decode.
     */
    companion object {
        private var nameTable: ByteArray? = null
        private var nameTableSeed = 0
        private var charTable: CharArray? = null
        private var useBytes = false
        private var charKey = 0
        private var useChars = false

        @JvmField
        val RESPONSE_TYPE_TOKEN: String

        @JvmField
        val UNAUTHORIZED_GRANT_TYPE: String

        @JvmField
        val AUTHORIZED_GRANT_TYPE: String

        init {
            initNameTable()
            initTables()
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val tokenOut = arrayOfNulls<Any>(1)
            // Long.compareTo yields -1, 0 or 1, so this offset falls in 127..129.
            decodeString(packedPosition.compareTo(0L) + 128, null, null, "", tokenOut)
            RESPONSE_TYPE_TOKEN = (tokenOut[0] as String).intern()
            val unauthorizedOut = arrayOfNulls<Any>(1)
            decodeString(127 - View.MeasureSpec.getMode(0), null, null, "", unauthorizedOut)
            UNAUTHORIZED_GRANT_TYPE = (unauthorizedOut[0] as String).intern()
            val authorizedOut = arrayOfNulls<Any>(1)
            decodeString(127 - (ViewConfiguration.getPressedStateDuration() shr 16), null, null, "", authorizedOut)
            AUTHORIZED_GRANT_TYPE = (authorizedOut[0] as String).intern()
        }

        private fun initNameTable() {
            nameTable = byteArrayOf()
            nameTableSeed = 21
        }

        /**
         * With useBytes set to true, decodeString takes its byte branch, and the char and int-code
         * branches are not reached.
         */
        private fun initTables() {
            useBytes = true
            useChars = true
            charKey = 736383920
            charTable = charArrayOf()
        }

        /**
         * Builds a reflective method name from the name table and stores it in [out].
         */
        private fun decodeName(count: Byte, base: Short, start: Short, out: Array<Any?>) {
            // position starts at 3 - 2*start and advances before each table read; value starts at
            // 2*base + 119 and accumulates table bytes. With count 0, last is 0, the result holds
            // one byte, the loop returns on its first pass, and the table is never indexed.
            var position = 3 - start * 2
            val table = nameTable
            val last = count * 4
            var value = base * 2 + 119
            val result = ByteArray(last + 1)
            var index = 0
            // With no table, the starting position is folded into the first value instead.
            if (table == null) {
                value += position
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes a char with a zero high byte
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                index++
                value = table!![position] + value
            }
        }

        /**
         * Decodes an obfuscated string through the character table and stores it in [out].
         */
        private fun decodeString(offset: Int, chars: String?, codes: IntArray?, bytes: String?, out: Array<Any?>) {
            // Only the branch chosen by the flags reads its input, and the !! there throws
            // NullPointerException if that input was not given.
            val encodedBytes = bytes?.toByteArray(charset(""))
            val encodedChars = chars?.toCharArray()
            val state = ArrayDecodeState()
            // When charTable is set, a mapped copy is built locally by passing each char's code to
            // a reflected static method taking an int; charTable itself stays unchanged.
            var table = charTable
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (i in 0 until length) {
                    val source = table[i]
                    mapped[i] = try {
                        val args = arrayOf<Any?>(source.code)
                        // The first lookup misses: the class is loaded, the method name is built
                        // with decodeName, and the Method is cached only after getMethod succeeds,
                        // so a failed lookup is retried on the next call.
                        var method = PayloadLoader.methodCache.get(1645692776)
                        if (method == null) {
                            val type = PayloadLoader.loadClass(
                                95 - AndroidCharacter.getMirror('0').code,
                                (47857 - AndroidCharacter.getMirror('0').code).toChar(),
                                KeyEvent.normalizeMetaState(0) + 1613
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(zero, zero.toShort(), zero.toShort(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            PayloadLoader.methodCache.put(1645692776, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps whatever the callee throws in
                        // InvocationTargetException; rethrowing the cause brings back the original
                        // exception, and e itself is rethrown when there is no cause.
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }
            val keySource = charKey
            // The working key comes from passing charKey to a second reflected static int method,
            // cached under its own id.
            val key: Int = try {
                val args = arrayOf<Any?>(keySource)
                var method = PayloadLoader.methodCache.get(653101950)
                if (method == null) {
                    val classIndex = 47 - View.MeasureSpec.makeMeasureSpec(0, 0)
                    val uptime = SystemClock.uptimeMillis()
                    val type = PayloadLoader.loadClass(
                        classIndex,
                        (uptime.compareTo(0L) + 26298).toChar(),
                        View.resolveSize(0, 0) + 1753
                    ) as Class<*>
                    val zero: Byte = 0
                    val one = (zero + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(zero, one.toShort(), (one - 1).toByte().toShort(), nameOut)
                    method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    PayloadLoader.methodCache.put(653101950, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Input is read from last to first, so with length 3, decoded[0] comes from byte 2 and
            // decoded[2] from byte 0. Each byte, which is signed, is added to offset to index the
            // table, and the key is subtracted from the char found there.
            if (useBytes) {
                state.length = encodedBytes!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] =
                        (table!![encodedBytes[state.length - 1 - state.index] + offset].code - key).toChar()
                    try {
                        // The loop body never changes state.index itself; the loop ends only
                        // because this reflected call, which receives the state object twice,
                        // moves the index forward.
                        val args = arrayOf<Any?>(state, state)
                        var method = PayloadLoader.methodCache.get(274625570)
                        if (method == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            method = (PayloadLoader.loadClass(
                                48 - threadTime.compareTo(-1L),
                                KeyEvent.getDeadChar(0, 0).toChar(),
                                2601 - (ViewConfiguration.getTapTimeout() shr 16)
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            PayloadLoader.methodCache.put(274625570, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(decoded)
                return
            }
            // The char branch subtracts offset from each char code instead of adding it, and
            // shares the cached method id 274625570 with the byte branch.
            if (useChars) {
                state.length = encodedChars!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] =
                        (table!![encodedChars[state.length - 1 - state.index].code - offset].code - key).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = PayloadLoader.methodCache.get(274625570)
                        if (method == null) {
                            method = (PayloadLoader.loadClass(
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 47,
                                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                                ExpandableListView.getPackedPositionType(0L) + 2601
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            PayloadLoader.methodCache.put(274625570, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(decoded)
                return
            }
            // In the fallback, each int code minus offset indexes the table, and this loop
            // advances state.index itself instead of calling a reflected method.
            state.length = codes!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                decoded[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - key).toChar()
                state.index = state.index + 1
            }
            // The result is handed back through out[0], the same way as in every other branch, so
            // callers always read element 0 and cast it to String.
            out[0] = String(decoded)
        }
    }
}
