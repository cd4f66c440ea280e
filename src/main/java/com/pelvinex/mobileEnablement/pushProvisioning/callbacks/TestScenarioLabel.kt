/*
 * Supplies a log tag naming a card-not-supported test scenario for the wallet code that is also
 * passed to ProvisioningResultHandler. The tag is fixed at construction. Google Pay and Samsung
 * Pay codes map to fixed VPTestScenario names, and any other code gets a string built by decode
 * from methods loaded by reflection. Those methods are cached in ReflectionCache.methodCache under
 * integer keys. The companion's counters and that cache are shared by every instance.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callbacks

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.codec.CipherState
import java.lang.reflect.Method

/**
 * This class will override getLogTag() and return a string
 * representing the scenario categorizing this test case
*/
internal open class TestScenarioLabel(listener: VisaPushProvisioningListener, code: VPSupportedWalletCode = VPSupportedWalletCode.GooglePayPushProvision) : ProvisioningResultHandler(listener, code) {
    /**
     * Evaluated once per instance, so logTag never recomputes it.
     */
    private val scenario = when (code) {
        VPSupportedWalletCode.GooglePayPushProvision -> "TestScenario: ${VPTestScenario.GooglePayCardNotSupported.name}"
        VPSupportedWalletCode.SamsungPayPushProvision -> "TestScenario: ${VPTestScenario.SamsungPayCardNotSupported.name}"
        else -> {
            // The key passed to decode is 35400 minus the value MotionEvent.axisFromString returns
            // for its argument.
            val key = 35400 - MotionEvent.axisFromString("")
            // A one-slot array serves as decode's output parameter; slot 0 is read back and cast
            // to String.
            val out = arrayOfNulls<Any?>(1)
            decode("", key, out)
            (out[0] as String).intern()
        }
    }

    /**
     * Only the counters change here; the returned tag is always the stored scenario string.
     */
    override val logTag: String get() {
        val seed = tagSeed
        // With tagSeed at 1, tagCounter becomes (1 + 101) % 128 = 102, then (1 + 3) % 128 = 4.
        tagCounter = (seed + 101) % 128
        val tag = scenario
        tagCounter = (seed + 3) % 128
        return tag
    }

    companion object {
        private var decodeCounter = 0
        private var decodeSeed = 1
        private var tagCounter = 0
        private var tagSeed = 1
        /**
         * XORed with a fixed constant to form the mask applied to each value in decode.
         */
        private var keyMask = -7751191689106606913L

        /**
         * Decodes an obfuscated string literal through reflectively resolved
         * cipher steps and stores the result in out[0].
         */
        private fun decode(encoded: String?, key: Int, out: Array<Any?>) {
            // A null input falls through to the non-null CharArray cast and throws there.
            val chars = (if (encoded != null) {
                val i = decodeSeed + 9
                decodeCounter = i % 128
                encoded.toCharArray()
            } else {
                encoded
            }) as CharArray
            // Neither loop below increments state.index itself; after each character, state is
            // passed to the method cached under 2069298267.
            val state = CipherState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // The index is captured before the calls, so the value is stored at the position
                // that was read even if a call moves state.index.
                val position = state.index
                val ch = chars[state.index]
                val value: Long
                try {
                    val args = arrayOf<Any?>(ch.code, state, state)
                    // The method is resolved through loadClass only on a cache miss, then stored
                    // under this key for later calls.
                    var method = ReflectionCache.methodCache.get(-1558846067)
                    if (method == null) {
                        val resolveSize = View.resolveSize(0, 0)
                        val seedChar = (10323 - Color.argb(0, 0, 0, 0)).toChar()
                        val complexToFloat = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.loadClass(
                            resolveSize, seedChar,
                            50 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                        ) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1558846067, method)
                    }
                    // The method is invoked statically with the character code and the state
                    // twice; its result must be a Long.
                    value = (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps thrown exceptions in InvocationTargetException;
                    // rethrowing the cause surfaces the real exception.
                    throw e.cause ?: e
                }
                values[position] = value xor (keyMask xor 0x7cc6b8b03f121515L)
                try {
                    val args = arrayOf<Any?>(state, state)
                    // The second loop uses the same cache key, so whichever loop resolves it first
                    // supplies the Method for both.
                    var method = ReflectionCache.methodCache.get(2069298267)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Gravity.getAbsoluteGravity(0, 0),
                            (10323 - KeyEvent.normalizeMetaState(0)).toChar(),
                            android.os.Process.getGidForName("") + 51
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(2069298267, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass keeps the low 16 bits of each value: 0x10041 becomes 65601 as an Int
            // and then the char 'A'.
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // decodeSeed stays in 0..127 and does not affect the decoded text.
                val i = decodeCounter + 19
                decodeSeed = i % 128
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(2069298267)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            ViewConfiguration.getLongPressTimeout() shr 16,
                            ((ViewConfiguration.getWindowTouchSlop() shr 8) + 10323).toChar(),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 50
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(2069298267, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The caller casts this to String and interns it.
            out[0] = String(result)
        }
    }

}
