/*
 * Decides what happens to an uncaught coroutine failure. Cancellation and IO exceptions are
 * dropped silently. Anything else is logged, then sent to the first callback that applies: the SDK
 * callback is told the SDK crashed, or the listener gets an unexpected-error failure for the given
 * interface. Either path is followed by a crash report. Otherwise an exception is thrown, and its
 * message text is built by the companion decodeString routine through reflectively resolved,
 * cached helper methods.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.coroutines

import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ErrorCodes
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.codec.ArrayCursor
import com.pelvinex.mobileEnablement.pushProvisioning.flow.ProvisioningCallback
import com.pelvinex.mobileEnablement.pushProvisioning.helper.ErrorReporter
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.io.IOException
import java.lang.reflect.Method
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * @suppress
 */
internal class ProvisioningExceptionHandler constructor(
    private val sdkListener: ProvisioningCallback? = null,
    private val listener: VisaPushProvisioningListener? = null,
    private val provisioningInterface: VisaPushProvisioningInterface? = null
) : CoroutineExceptionHandler {

    /**
     * Returning the CoroutineExceptionHandler key lets the coroutine machinery find this handler
     * when it looks one up in the context.
     */
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Cancellation is normal coroutine teardown, so it produces no log, callback or report.
        if (exception is CancellationException) {
            return
        }
        // IO failures also end here, so stream or network errors never reach the callbacks or the
        // crash reporter below.
        if (exception is IOException) {
            return
        }
        Logger.log("${exception.stackTraceToString()}")
        // The SDK callback takes precedence: when it is set, the listener and interface are never
        // consulted, and exactly one crash report is sent before returning.
        if (sdkListener != null) {
            sdkListener.onSdkCrashed()
            ErrorReporter.reportCrash(exception.toString(), exception.stackTraceToString())
            return
        }
        if (listener != null) {
            // The listener path needs the interface as well, because cardProvisioningFailure takes
            // it as its first argument.
            if (provisioningInterface != null) {
                listener.cardProvisioningFailure(
                    provisioningInterface,
                    ErrorCodes.unexpectedError()
                )
                ErrorReporter.reportCrash(exception.toString(), exception.stackTraceToString())
                return
            }
            // A listener without an interface gets no callback and no crash report. An
            // IllegalStateException is thrown instead, with a message produced by decodeString and
            // interned.
            throw IllegalStateException(
                decodeString(
                    SystemClock.uptimeMillis().compareTo(0L) + 637969318, "", "", "",
                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                ).intern()
            )
        }
        // Reached only when both sdkListener and listener are null, so nothing is notified and an
        // IllegalArgumentException is thrown.
        throw IllegalArgumentException(
            decodeString(
                Color.argb(0, 0, 0, 0), "", "", "",
                (33448 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toChar()
            ).intern()
        )
    }

    private companion object {
        /**
         * Seeds combined into every output character by decodeString. They are vars, but nothing
         * in this class reassigns them.
         */
        private var seedInt: Int = 942678609
        private var seedLong: Long = -8096953819678262403L
        private var seedChar: Char = '\u2251'

        // Decodes an obfuscated message; the mixing steps are looked up reflectively and cached.
        private fun decodeString(seedA: Int, seedB: String?, seedC: String?, seedD: String?, seedE: Char): String {
            // seedD supplies the table, seedC the input text and seedB the key. The key and table
            // are copied into working arrays that the loop rewrites in place.
            val tableChars = seedD?.toCharArray()
            val source = seedC?.toCharArray()
            val keyChars = seedB?.toCharArray()
            val pos = ArrayCursor()
            val rawKey = CharArray(keyChars!!.size)
            val localLut = CharArray(tableChars!!.size)
            System.arraycopy(keyChars, 0, rawKey, 0, keyChars.size)
            System.arraycopy(tableChars, 0, localLut, 0, tableChars.size)
            // Before the loop, the first key char is xor'd with seedE and the third table char is
            // offset by seedA, so the output depends on those arguments as well as on the strings.
            rawKey[0] = (rawKey[0].code xor seedE.code).toChar()
            localLut[2] = (localLut[2].code + seedA.toChar().code).toChar()
            val output = CharArray(source!!.size)
            // pos carries the loop index and a value field. It is passed to each reflective
            // helper, and its value is later written into the key.
            pos.position = 0

            while (pos.position < source.size) {
                val lutIndex = try {
                    // Each helper Method is resolved once through ReflectionCache.resolveClass and
                    // getMethod, then stored under a fixed key in methodCache, so later iterations
                    // and later calls skip the lookup.
                    var method = ReflectionCache.methodCache[-1666015258]
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (ReflectionCache.resolveClass(
                            View.resolveSize(0, 0),
                            (10323 - View.MeasureSpec.getMode(0)).toChar(),
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 50
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache[-1666015258] = method
                    }
                    (method as Method).invoke(null, pos) as Int
                } catch (e: Throwable) {
                    // Reflective invocation wraps a helper's own failure, so the cause is rethrown
                    // to surface the real exception instead of the wrapper.
                    throw e.cause ?: e
                }
                val slotIndex = try {
                    var method = ReflectionCache.methodCache[-1031962519]
                    if (method == null) {
                        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.resolveClass(
                            -1 - TextUtils.lastIndexOf("", '0', 0, 0),
                            (10324 - (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1)).toChar(),
                            50 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache[-1031962519] = method
                    }
                    (method as Method).invoke(null, pos) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Key chars are used in a cycle of four by position, so position 5 uses rawKey[5 %
                // 4] = rawKey[1]. Each is multiplied by 32718 before being passed on.
                val scaledKey = rawKey[pos.position % 4].code * 32718
                val lutChar = localLut[lutIndex]
                try {
                    var method = ReflectionCache.methodCache[-1462985209]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            KeyEvent.keyCodeFromString(""),
                            (10322 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 50
                        ) as Class<*>).getMethod("", Any::class.java, Int::class.java, Int::class.java)
                        ReflectionCache.methodCache[-1462985209] = method
                    }
                    (method as Method).invoke(null, pos, scaledKey, lutChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val scaledSlot = rawKey[slotIndex].code * 32718
                val slotLutChar = localLut[lutIndex]
                val mixedChar = try {
                    var method = ReflectionCache.methodCache[1878765786]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            TextUtils.indexOf("", '0', 0) + 1,
                            (10323 - TextUtils.indexOf("", "", 0)).toChar(),
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 50
                        ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                        ReflectionCache.methodCache[1878765786] = method
                    }
                    (method as Method).invoke(null, scaledSlot, slotLutChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both the table and the key are overwritten at slotIndex on every round, so each
                // later character depends on the ones mixed before it.
                localLut[slotIndex] = mixedChar
                rawKey[slotIndex] = pos.value
                val outIndex = pos.position
                val sourceChar = source[pos.position]
                // The output char is the updated key char xor the source char, further xor'd with
                // seedLong, seedInt and seedChar, each first xor'd with the same 64-bit constant.
                // The result is truncated back to Int and then to Char.
                val mixed = (rawKey[slotIndex].code xor sourceChar.code).toLong() xor
                    (seedLong xor 0x69c6160938302251L)
                output[outIndex] = ((seedInt.toLong() xor 0x69c6160938302251L).toInt().toLong() xor
                    mixed xor
                    (seedChar.code.toLong() xor 0x69c6160938302251L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                // Advancing the index moves the four-cycle key selection on to the next entry for
                // the next character.
                pos.position++
            }
            return String(output)
        }
    }
}
