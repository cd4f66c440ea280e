/*
 * Implements SessionHandler so that ending a session logs a string rebuilt at runtime and then
 * hands the end to the callback that DeviceSessionManager returns, while starting a session only
 * advances a counter. The companion holds state shared by every instance: two counter pairs kept
 * modulo 128, the char source, a long key and the byte table used for method names. endSession
 * drives decodeString, which resolves helper methods through PayloadLoader's cache, naming them
 * with decodeName on first use. The companion init runs initTables before any of this, so
 * nameBytes is set before decodeName reads it.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.session

import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.displayCard.callback.CardCallback
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.displayCard.state.DecodeState
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method

class DeviceSessionHandler internal constructor() : SessionHandler {

    /**
     * Chooses one of two branches by the parity of entry; each builds the log message from
     * different argument arithmetic. For example, with flowSeedA at 0, entry is 103, which is odd,
     * so the else branch runs and flowSeedB becomes 103.
     */
    override suspend fun endSession() {
        val entry = flowSeedA + 103
        flowSeedB = entry % 128
        val callback: CardCallback?
        if (entry % 2 == 0) {
            val offset = ViewConfiguration.getFadingEdgeLength() ushr 38
            val key = TextUtils.indexOf("", "", 1, 0).toChar()
            val length = 83 shr (KeyEvent.getMaxKeyCode() / 3)
            val message = arrayOfNulls<Any>(1)
            decodeString(offset, key, length, message)
            // The boxed result is cast to String, so decodeString must have filled slot 0 before
            // this line runs.
            Logger.log((message[0] as String).intern())
            callback = DeviceSessionManager.getCallback()
        } else {
            val offset = ViewConfiguration.getFadingEdgeLength() shr 16
            val key = TextUtils.indexOf("", "", 0, 0).toChar()
            val length = 27 - (KeyEvent.getMaxKeyCode() shr 16)
            val message = arrayOfNulls<Any>(1)
            decodeString(offset, key, length, message)
            Logger.log((message[0] as String).intern())
            callback = DeviceSessionManager.getCallback()
        }
        // A missing callback ends the call with an exception whose message is empty, and
        // onSessionEnd is not reached.
        if (callback == null) {
            val missing = flowSeedB + 115
            flowSeedA = missing % 128
            throw UninitializedPropertyAccessException("")
        }
        callback.onSessionEnd()
        // Continuing the example, flowSeedB 103 gives exit 150, so flowSeedA becomes 22 and the
        // even value passes the parity check below.
        val exit = flowSeedB + 47
        flowSeedA = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Only moves flowSeedB forward by 107 modulo 128; with flowSeedA at 0 it becomes 107.
     */
    override suspend fun startSession() {
        val entry = flowSeedA + 107
        flowSeedB = entry % 128
        if (entry % 2 == 0) {
            60 / 0
        }
    }

    companion object {
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed: Int = 0

        /**
         * decodeString advances this pair, while the session methods advance the flowSeed pair;
         * after its first update each value lies in 0..127.
         */
        private var loopSeedA = 0
        private var loopSeedB = 1
        private var flowSeedA = 0
        private var flowSeedB = 1
        /**
         * decodeString reads this array from its offset argument for length entries, so offset
         * plus length must not pass its size.
         */
        private var encodedChars = charArrayOf()
        /**
         * Passed unchanged as the third argument of the per-character mixing method.
         */
        private var decodeKey = -7694781041276236883L

        /**
         * initTables runs first, before the fields are set again to their declared values.
         */
        init {
            initTables()
            loopSeedA = 0
            loopSeedB = 1
            flowSeedA = 0
            flowSeedB = 1
            encodedChars = charArrayOf()
            decodeKey = -7694781041276236883L
        }

        // Rebuilds a string from encodedChars, mixing each char through reflectively loaded helpers.
        private fun decodeString(offset: Int, key: Char, length: Int, out: Array<Any?>) {
            // Nothing in either loop increments state.index directly, so the loops rely on the
            // step method invoked with state to move the index forward.
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // Captured before the step call, because that call may change state.index before
                // the value is stored.
                val position = state.index
                val encoded = encodedChars[offset + state.index]
                val mixed: Long
                try {
                    val mixArgs = arrayOf<Any?>(encoded.code)
                    // The int key selects a cached Method; on a miss the class is loaded, the
                    // method is resolved once and then stored, so later characters reuse it.
                    var method: Any? = PayloadLoader.methodCache.get(1714484225)
                    if (method == null) {
                        val type = PayloadLoader.loadClass(47
                                - (ViewConfiguration.getLongPressTimeout() shr 16),
                                (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(), AndroidCharacter.getMirror('0').code + 708) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, second.toInt(), second.toInt(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        PayloadLoader.methodCache.put(1714484225, method)
                    }
                    mixed = (method as Method).invoke(null, *mixArgs) as Long
                } catch (t: Throwable) {
                    // Reflection wraps failures in InvocationTargetException; rethrowing the cause
                    // surfaces the helper's own exception, or the original throwable when there is
                    // no cause.
                    throw t.cause ?: t
                }
                val index = state.index.toLong()
                val keyValue = decodeKey
                val result: Long
                try {
                    // Arguments are the first mixed value, the character position, decodeKey and
                    // the key's char code, in that order.
                    val mixArgs = arrayOfNulls<Any>(4)
                    mixArgs[3] = key.code
                    mixArgs[2] = keyValue
                    mixArgs[1] = index
                    mixArgs[0] = mixed
                    var method: Any? = PayloadLoader.methodCache.get(2142154021)
                    if (method == null) {
                        method = (PayloadLoader.loadClass(45 - TextUtils.indexOf("", '0', 0, 0),
                                ((ViewConfiguration.getLongPressTimeout() shr 16) + 57932).toChar(),
                                2226 - KeyEvent.getDeadChar(0, 0)) as Class<*>)
                                .getMethod("", Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        PayloadLoader.methodCache.put(2142154021, method)
                    }
                    result = (method as Method).invoke(null, *mixArgs) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // Stored at the captured position, so values keeps the same order as the source
                // chars.
                values[position] = result
                try {
                    val stepArgs = arrayOf<Any?>(state, state)
                    var method: Any? = PayloadLoader.methodCache.get(-608734725)
                    if (method == null) {
                        val type = PayloadLoader.loadClass((ViewConfiguration.getWindowTouchSlop()
                                shr 8) + 47, (20770 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                                1380 - ExpandableListView.getPackedPositionGroup(0L)) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, second.toInt(), (second - 1).toByte().toInt(), name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        PayloadLoader.methodCache.put(-608734725, method)
                    }
                    (method as Method).invoke(null, *stepArgs)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // The second pass narrows each long to an Int and then a Char, keeping the low 16
            // bits; for example 0x10041L becomes the char with code 0x41.
            val chars = CharArray(length)
            state.index = 0
            // With loopSeedA at 0, seedStep is 13, so loopSeedB becomes 13; the first loopStep is
            // then 114, which is even, so the branch after the if block runs.
            val seedStep = loopSeedA + 13
            loopSeedB = seedStep % 128
            while (state.index < length) {
                val loopStep = loopSeedB + 101
                loopSeedA = loopStep % 128
                if (loopStep % 2 != 0) {
                    chars[state.index] = values[state.index].toInt().toChar()
                    try {
                        val stepArgs = arrayOf<Any?>(state, state)
                        var method: Any? = PayloadLoader.methodCache.get(-608734725)
                        if (method == null) {
                            val type = PayloadLoader.loadClass(47
                                    - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                    (20770 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                                    TextUtils.indexOf("", "", 0) + 1380) as Class<*>
                            val first: Byte = 0
                            val second = (first + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first, second.toInt(), (second - 1).toByte().toInt(), name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            PayloadLoader.methodCache.put(-608734725, method)
                        }
                        (method as Method).invoke(null, *stepArgs)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    33 / 0
                    continue
                }
                // Writes one char and then calls the same cached step method used in the first
                // pass to move to the next position.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val stepArgs = arrayOf<Any?>(state, state)
                    var method: Any? = PayloadLoader.methodCache.get(-608734725)
                    if (method == null) {
                        val type = PayloadLoader.loadClass(46
                                - TextUtils.lastIndexOf("", '0'),
                                (KeyEvent.getModifierMetaStateMask().toByte() + 20771).toChar(),
                                1380 - (ViewConfiguration.getScrollBarSize() shr 8)) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, second.toInt(), (second - 1).toByte().toInt(), name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        PayloadLoader.methodCache.put(-608734725, method)
                    }
                    (method as Method).invoke(null, *stepArgs)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // The string covers all length chars, so an empty length yields an empty string.
            out[0] = String(chars)
        }

        // Builds a short method name from nameBytes, starting at a value derived from the arguments.
        private fun decodeName(count: Byte, shift: Int, start: Int, out: Array<Any?>) {
            // Derives the start values from the arguments; every shown caller passes count 0, so
            // size is 1 and only the first byte is written.
            var position = 4 - start * 3
            // For example, arguments (0, 0, 0) give value 115 and arguments (0, 1, 0) give 114,
            // each becoming the single byte of the name.
            var value = 115 - shift
            val table = nameBytes
            val size = count * 3 + 1
            val result = ByteArray(size)
            var written: Int
            // A null table shifts the first value by the start position; with a table present, the
            // first value is written unchanged.
            if (table == null) {
                value += position++
                written = 0
            } else {
                written = 0
            }
            while (true) {
                result[written] = value.toByte()
                // The method returns as soon as size bytes are written, so for size 1 the table
                // below is never read.
                if (++written == size) {
                    // This constructor builds each char from a byte with a high byte of 0, mapping
                    // bytes 0..255 directly to chars.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                // Each further byte is the running value plus the next table entry, so position
                // must stay within the table.
                val next = table!![position]
                position++
                value = next + value
            }
        }

        @JvmStatic
        fun initTables() {
            nameBytes = byteArrayOf()
            nameSeed = 77
        }
    }
}
