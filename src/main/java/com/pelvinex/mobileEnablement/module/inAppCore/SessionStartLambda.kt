/*
 * Starts an in-app card session and logs each step, with the log texts produced by a sixteen-round
 * block routine over character pairs. runWithScope fetches the environment, creates a session,
 * records it in InAppSessionManager, activates it, loads configs, publishes the resolved state and
 * carries the session key forward. decodeAt wraps decodeInto, which calls a round function and a
 * cursor-advance method found by reflection through PayloadLoader and cached under fixed integer
 * keys in its methodCache. Method names come from buildLookupName, which derives bytes from seeds
 * and stringBytes. The companion counters are shared, unsynchronized state changed on every decode
 * and every session start.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

import com.pelvinex.mobileEnablement.displayCard.codec.ByteCursor
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.displayCard.settings.CardSessionFactory
import com.pelvinex.mobileEnablement.displayCard.settings.CardContextProvider
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.lang.reflect.Method

import kotlin.math.sign

import kotlinx.coroutines.CoroutineScope

internal class SessionStartLambda(private val context: Context) {

    /** Decodes an obfuscated string of the given length and interns it. */
    private fun decodeAt(length: Int): String {
        // The one-element array is an out parameter that decodeInto fills; intern makes equal
        // results share one String instance.
        val r = arrayOfNulls<Any?>(1)
        decodeInto("", length, r)
        return (r[0] as String).intern()
    }

    /** Decrypts [str] in two-character blocks; the round function is looked up reflectively and cached. */
    private fun decodeInto(str: String, length: Int, result: Array<Any?>) {
        // Both counters advance modulo 128, so they stay in 0..127; from the initial sequenceStep
        // 1 this gives sequenceIndex 106 and sequenceStep 205 % 128 = 77.
        sequenceIndex = (sequenceStep + 105) % 128
        sequenceStep = (sequenceIndex + 99) % 128
        val srcChars = str.toCharArray()
        val state = ByteCursor()
        val dest = CharArray(srcChars.size)
        state.position = 0
        val buf = CharArray(2)
        while (state.position < srcChars.size) {
            // sequenceStep is not changed inside the loop, so every block of one call takes the
            // same branch; with sequenceStep 77, step is 182, which is even.
            val step = sequenceStep + 105
            sequenceIndex = step % 128
            var sum = 58224
            var iter: Int
            // An odd step loads only the first char, leaves buf[1] from the previous block and
            // starts at round 1, so 15 rounds run; an even step loads both chars and runs all 16.
            if (step % 2 != 0) {
                buf[0] = srcChars[state.position]
                buf[0] = srcChars[state.position]
                iter = 1
            } else {
                buf[0] = srcChars[state.position]
                buf[1] = srcChars[state.position + 1]
                iter = 0
            }
            // Each round mixes the low char into the high one, then the new high into the low,
            // with a running sum that starts at 58224 and drops by 40503 per round.
            while (iter < 16) {
                val hi = buf[1]
                val lo = buf[0]
                val newHi = (lo.code + sum) xor ((lo.code shl 4) + xorWithKey(charMaskF))
                val shiftedLo = lo.code ushr 5
                val mixedHi = try {
                    // A cache miss loads the class from three platform-derived arguments and
                    // stores the Method, so later rounds skip the reflective lookup.
                    var method = PayloadLoader.methodCache.get(1429349047)
                    if (method == null) {
                        val target = PayloadLoader.loadClass(
                            54 - (ViewConfiguration.getTouchSlop() shr 8),
                            ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 6094).toChar(),
                            View.getDefaultSize(0, 0) + 335
                        ) as Class<*>
                        val startSeed = (stringKey and 7).toByte()
                        val offsetSeed = (startSeed - 1).toByte()
                        val name = arrayOfNulls<Any?>(1)
                        // Seeds use only stringKey's low three bits: 185 and 7 is 1, so startSeed
                        // is 1 and offsetSeed is 0.
                        buildLookupName(startSeed.toShort(), offsetSeed.toShort(), offsetSeed.toShort(), name)
                        method = target.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        PayloadLoader.methodCache.put(1429349047, method)
                    }
                    (method as Method).invoke(null, hi.code, newHi, shiftedLo, charMaskG.code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps failures, so the cause is rethrown to surface the
                    // callee's own exception, or the throwable itself when it has no cause.
                    throw e.cause ?: e
                }
                buf[1] = mixedHi
                val prevLo = buf[0]
                val newLo = (mixedHi.code + sum) xor ((mixedHi.code shl 4) + xorWithKey(charMaskA))
                val shiftedHi = mixedHi.code ushr 5
                val mixedLo = try {
                    // This uses the same cache key as the first half-round, so it normally hits
                    // and the class arguments below are evaluated only on a miss.
                    var method = PayloadLoader.methodCache.get(1429349047)
                    if (method == null) {
                        val classIndex = 54 - (ViewConfiguration.getTapTimeout() shr 16)
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val maxVolume = AudioTrack.getMaxVolume()
                        val target = PayloadLoader.loadClass(
                            classIndex,
                            (globalActionKeyTimeout.sign + 6093).toChar(),
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 334
                        ) as Class<*>
                        val startSeed = (stringKey and 7).toByte()
                        val offsetSeed = (startSeed - 1).toByte()
                        val name = arrayOfNulls<Any?>(1)
                        buildLookupName(startSeed.toShort(), offsetSeed.toShort(), offsetSeed.toShort(), name)
                        method = target.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        PayloadLoader.methodCache.put(1429349047, method)
                    }
                    (method as Method).invoke(null, prevLo.code, newLo, shiftedHi, charMaskI.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                buf[0] = mixedLo
                sum -= 40503
                iter++
            }
            // The cursor moves only through the reflected call below, which receives the same
            // ByteCursor as both arguments.
            dest[state.position] = buf[0]
            dest[state.position + 1] = buf[1]
            // Advances the cursor to the next block.
            try {
                var method = PayloadLoader.methodCache.get(2106265718)
                if (method == null) {
                    val target = PayloadLoader.loadClass(
                        KeyEvent.getDeadChar(0, 0) + 47,
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        1427 - TextUtils.getOffsetAfter("", 0)
                    ) as Class<*>
                    val name = arrayOfNulls<Any?>(1)
                    buildLookupName(0, 0, 0, name)
                    method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    PayloadLoader.methodCache.put(2106265718, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first length chars of dest form the result handed back in result[0].
        result[0] = dest.concatToString(0, length)
    }

    /**
     * Only the low 16 bits of the xor survive, so the value lies in 0..65535.
     */
    private fun xorWithKey(c: Char): Int = (c.code.toLong() xor 0xd2228ce16adfd5bL).toInt() and 0xFFFF

    private fun buildLookupName(startSeed: Short, offsetSeed: Short, lengthSeed: Short, result: Array<Any?>) {
        // For seeds (1, 0, 0), offset is 4, length is 1 and state is 116, so one byte is written
        // and stringBytes is never read.
        var offset = 4 + offsetSeed * 3
        val length = 1 + lengthSeed * 2
        var state = 112 + startSeed * 4
        val arr = stringBytes
        val buf = ByteArray(length)
        var i = 0
        // With stringBytes null, the first state becomes offset minus state and offset moves one
        // ahead.
        if (arr == null) {
            state = offset + -state
            offset++
            i = 0
        }
        while (true) {
            buf[i] = state.toByte()
            if (i == length - 1) break
            i++
            state += -arr!![offset]
            offset++
        }
        // ISO_8859_1 maps each byte to one char, so the name has exactly length chars.
        result[0] = String(buf, Charsets.ISO_8859_1)
    }

    suspend fun runWithScope(scope: CoroutineScope) {
        slotCursor = (slotBase + 81) % 128
        // Color.alpha(0) is 0, so this message has length 18; the next one has length 21 whenever
        // elapsedRealtime is positive.
        Logger.log(decodeAt(18 - Color.alpha(0)))
        val environment = CardContextProvider.fetchEnvironment(context)
        Logger.log("" + environment)

        val session = CardSessionFactory.create(context)
        // The session is recorded before activate runs, so it stays stored even if activation
        // throws.
        InAppSessionManager.setLastResult(session)

        Logger.log(decodeAt(22 - SystemClock.elapsedRealtime().sign))
        session.activate()

        Logger.log(decodeAt(22 + AudioTrack.getMinVolume().sign.toInt()))
        InAppSessionManager.loadEnvironmentConfigs(environment)

        val mutableState = InAppSessionManager.mutableState
        val state = InAppSessionManager.resolveStateAsync(session)
        // The state is assigned only after the environment configs are loaded.
        mutableState.value = state

        var token = session.getSessionKey()
        // A null session key falls back to the key InAppSessionManager already holds, so an
        // earlier key is kept rather than cleared; slotBase changes only on this path.
        if (token == null) {
            token = InAppSessionManager.sessionKey
            slotBase = (slotCursor + 101) % 128
        }
        InAppSessionManager.sessionKey = token
    }

    companion object {
        /**
         * These counters are shared by all instances and never reset, so each decode depends on
         * how many decodes ran before it.
         */
        private var sequenceIndex = 0
        private var sequenceStep = 1
        private var slotCursor = 0
        private var slotBase = 1
        private var charMaskI: Char = '\u048b'
        private var charMaskF: Char = '\ub81d'
        private var charMaskG: Char = '\u12a8'
        private var charMaskA: Char = '\udcaa'
        val stringKey = 185
        val stringBytes: ByteArray? = byteArrayOf()
    }
}
