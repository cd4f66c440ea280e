/*
 * Implements Authenticator by passing message decryption, encryption and digesting to JoseCrypto
 * with keys from KeyProvider, and by filling an AuthenticatedMessage.Builder with the session's
 * access token, the subject id, the authenticity key and the app instance id. After its JoseCrypto
 * call, each crypto method decodes two strings from the shared char table through decodeInto and
 * sends them to Logger before returning the JoseCrypto result. decodeInto builds each character
 * through three static methods that PayloadLoader loads by reflection and keeps in its
 * methodCache, with buildString supplying two of their names. All instances share the companion's
 * counters, and every public method updates them.
 */
package com.pelvinex.mobileEnablement.dms.security

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.displayCard.decode.DecodeState
import com.pelvinex.mobileEnablement.displayCard.jose.JoseCrypto
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.displayCard.session.AccessSession
import com.pelvinex.mobileEnablement.dms.model.AuthenticatedMessage
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method

/**
 * Holds the current AccessSession as mutable state, so getSession returns whatever setSession
 * stored last, or the session passed to the constructor if setSession was never called; subjectId
 * and appInstanceId are fixed for the instance's lifetime.
 */
internal class MessageAuthenticator(
    val keyProvider: KeyProvider,
    private val subjectId: String,
    private val appInstanceId: String,
    private var session: AccessSession?
) : Authenticator {

    /**
     * Companion state is static, so every MessageAuthenticator instance in the process reads and
     * writes the same counters, table and key.
     */
    companion object {
        @JvmField
        var encodedBytes: ByteArray? = null

        @JvmField
        var dataSeed: Int = 0

        init {
            initStaticFields()
        }

        // Call counters; the parity of each sum selects the branch that is taken
        private var opSlot: Int = 0
        /**
         * opSeed is read by decodeInto but never assigned here, so the sums it feeds depend only
         * on its starting value.
         */
        private var opSeed: Int = 1
        private var sequence: Int = 0
        private var tick: Int = 1
        /**
         * Source characters for decodeInto, which reads the slice from offset up to offset plus
         * length; the offsets and lengths used by the crypto methods must stay within this array.
         */
        private var table: CharArray = CharArray(0)
        /**
         * Passed to the second reflective call for every character as the key argument, so
         * changing it changes every decoded string.
         */
        private var seedKey: Long = 9035656090370289382L

        /**
         * Runs from the companion's init block, so encodedBytes and dataSeed are set before any
         * companion method can read them.
         */
        private fun initStaticFields() {
            // Initialize the static Fields
            encodedBytes = ByteArray(0)
            dataSeed = 213
        }

        // Decodes a string of the given length from the table, starting at offset
        private fun decodeInto(offset: Int, cryptoKeyCode: Char, length: Int, out: Array<Any?>) {
            // A single DecodeState is shared by both loops; its position field is the loop index,
            // and the first loop's values are kept in keyNum, indexed by that position.
            val decodeState = DecodeState()
            val keyNum = LongArray(length)
            decodeState.position = 0
            // Nothing in this loop body assigns decodeState.position directly, so the loop relies
            // on the third reflective call, which receives decodeState, to move it forward;
            // without that the loop would not end.
            while (decodeState.position < length) {
                val counter = opSeed + 119
                opSlot = counter % 128
                val position = decodeState.position
                val tableChar = table[offset + decodeState.position]
                val mixed: Long = try {
                    val args = arrayOf<Any?>(tableChar.code)
                    // Each reflective Method is looked up in PayloadLoader.methodCache under a
                    // fixed integer key and stored there after the first load, so the class
                    // loading and getMethod work happens once per key, not once per character.
                    var method: Any? = PayloadLoader.methodCache[1714484225]
                    if (method == null) {
                        val loaded = PayloadLoader.loadClass(
                            ((Process.getThreadPriority(0) + 20) shr 6) + 47,
                            (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 756
                        ) as Class<*>
                        val low: Byte = -1
                        val high = (low + 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        buildString(low.toShort(), high, high.toInt(), nameOut)
                        // The name comes from buildString, which reads encodedBytes, so that array
                        // must be filled before the first decode that reaches this lookup.
                        method = loaded.getMethod(nameOut[0] as String, Int::class.java)
                        PayloadLoader.methodCache[1714484225] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (th: Throwable) {
                    // Method.invoke wraps any exception thrown by the target in
                    // InvocationTargetException; rethrowing the cause lets callers see the
                    // target's own exception, falling back to the wrapper when there is no cause.
                    throw th.cause ?: th
                }
                val index = decodeState.position.toLong()
                val key = seedKey
                // The second call takes four arguments in this order: the first call's result for
                // the table char, the char's index, seedKey, and the cryptoKeyCode char code as an
                // Int, and returns the value stored for that index.
                val mixedKey: Long = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = cryptoKeyCode.code
                    args[2] = key
                    args[1] = index
                    args[0] = mixed
                    var method: Any? = PayloadLoader.methodCache[2142154021]
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val degrees1 = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (PayloadLoader.loadClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 46,
                            (57932 - (if (degrees1 > 0.0) 1 else if (degrees1 == 0.0) 0 else -1)).toChar(),
                            ExpandableListView.getPackedPositionChild(0L) + 2227
                        ) as Class<*>).getMethod(
                            "",
                            Long::class.java,
                            Long::class.java,
                            Long::class.java,
                            Int::class.java
                        )
                        PayloadLoader.methodCache[2142154021] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                // The result is stored by the position read before the calls, not the current one,
                // because the third call may change decodeState.position.
                keyNum[position] = mixedKey
                try {
                    val args = arrayOf<Any?>(decodeState, decodeState)
                    var method: Any? = PayloadLoader.methodCache[-608734725]
                    if (method == null) {
                        val loaded = PayloadLoader.loadClass(
                            47 - ExpandableListView.getPackedPositionType(0L),
                            (20770 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                            1380 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        ) as Class<*>
                        val low: Byte = -1
                        val high = (-low).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        buildString(low.toShort(), high, (high - 1).toByte().toInt(), nameOut)
                        method = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        PayloadLoader.methodCache[-608734725] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }

            // The second pass turns each stored Long into a char by truncating to an Int and then
            // to its low 16 bits, filling one char per index from 0 to length minus 1.
            val sb = CharArray(length)
            decodeState.position = 0
            while (decodeState.position < length) {
                val counter = opSeed + 91
                opSlot = counter % 128
                if (counter % 2 != 0) {
                    sb[decodeState.position] = keyNum[decodeState.position].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(decodeState, decodeState)
                        var method: Any? = PayloadLoader.methodCache[-608734725]
                        if (method == null) {
                            val classOffset = TextUtils.indexOf("", "", 0) + 47
                            val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val loaded = PayloadLoader.loadClass(
                                classOffset,
                                ((if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1) + 20769).toChar(),
                                1380 - ((Process.getThreadPriority(0) + 20) shr 6)
                            ) as Class<*>
                            val low: Byte = -1
                            val high = (-low).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            buildString(low.toShort(), high, (high - 1).toByte().toInt(), nameOut)
                            method = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            PayloadLoader.methodCache[-608734725] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                    throw NullPointerException()
                }
                sb[decodeState.position] = keyNum[decodeState.position].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(decodeState, decodeState)
                    var method: Any? = PayloadLoader.methodCache[-608734725]
                    if (method == null) {
                        val loaded = PayloadLoader.loadClass(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 48,
                            (20770 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                            1380 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                        ) as Class<*>
                        val low: Byte = -1
                        val high = (-low).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        buildString(low.toShort(), high, (high - 1).toByte().toInt(), nameOut)
                        method = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        PayloadLoader.methodCache[-608734725] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
            // The decoded text is returned through out[0] rather than as a return value; callers
            // read label[0] and cast it to String.
            out[0] = String(sb)
        }

        // Builds a reflective method name from encodedBytes
        private fun buildString(start: Short, base: Byte, lengthFactor: Int, out: Array<Any?>) {
            val bytes: ByteArray? = encodedBytes
            // With base 0 the first byte value is 115, and with base 1 it is 114; each later byte
            // adds the next signed byte from encodedBytes.
            var value = 115 - base
            // The result length is 1 minus three times lengthFactor; the calls in decodeInto pass
            // 0, so the length is 1 and the loop returns after writing one byte, before it ever
            // reads encodedBytes.
            val length = 1 - lengthFactor * 3
            var cursor = start + 4
            val result = ByteArray(length)
            var index: Int
            if (bytes == null) {
                index = 0
                value = cursor + value
            } else {
                index = 0
            }
            // Writes result[index], then stops once the next index equals length; only when
            // another byte is needed does it read encodedBytes at the advanced cursor, starting
            // from start plus 5.
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                cursor++
                if (next == length) {
                    // Each byte becomes the char with the same low 8 bits
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = bytes!![cursor]
                index = next
                value += delta
            }
        }
    }

    /**
     * Returns the stored session unchanged, possibly null; the counter steps write tick from
     * sequence but do not affect the result.
     */
    override fun getSession(): AccessSession? {
        val current = sequence
        val counter = current + 67
        tick = counter % 128
        val session = this.session
        val counter1 = current + 111
        tick = counter1 % 128
        return session
    }

    /**
     * @param session The session to set.
     */
    override fun setSession(session: AccessSession?) {
        // Stores the session in this instance and updates the shared sequence and tick counters
        // from tick.
        val i = tick + 111
        var i2 = i % 0x80
        sequence = i2
        val parity = i % 2
        this.session = session
        if (parity != 0) {
            throw NullPointerException()
        }
        i2 += 0x33
        tick = i2 % 0x80
    }

    /**
     * @see com.pelvinex.mobileEnablement.dms.security.Authenticator.decrypt
     */
    override fun decrypt(message: String): String {
        // The JWE is decrypted with the message key before any logging, so a failure in JoseCrypto
        // propagates before the logging calls run.
        val decryptedMessage = JoseCrypto.decryptJwe(message, keyProvider.messageKey())
        val labelOffset = View.resolveSize(0, 0)
        val labelKey = Color.red(0).toChar()
        // TextUtils.lastIndexOf returns -1 for an empty string, so the length is 26; with offset
        // 0, the first label covers table indices 0 to 25.
        val labelLength = 25 - TextUtils.lastIndexOf("", '0', 0, 0)
        val label = arrayOfNulls<Any>(1)
        decodeInto(labelOffset, labelKey, labelLength, label)
        Logger.log((label[0] as String).intern())
        val resultOffset = View.MeasureSpec.getMode(0) + 26
        val resultKey = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
        val threadTime = SystemClock.currentThreadTimeMillis()
        // currentThreadTimeMillis is not negative, so the comparison yields 1 and the length is
        // 28; with offset 26, the second label covers indices 26 to 53.
        val resultLength = 29 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
        val resultLabel = arrayOfNulls<Any>(1)
        decodeInto(resultOffset, resultKey, resultLength, resultLabel)
        Logger.log((resultLabel[0] as String).intern())
        val counter = tick + 9
        sequence = counter % 0x80
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return decryptedMessage
    }

    /**
     * @see com.pelvinex.mobileEnablement.dms.security.Authenticator.encrypt
     */
    override fun encrypt(message: String): String {
        // The message is encrypted with the message key, using JoseCrypto's key-wrap variant,
        // unlike digest, which uses the direct variant with the digest key.
        val respMessage = JoseCrypto.encryptWithKeyWrap(message, keyProvider.messageKey())
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val labelOffset = if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
        val labelKey = (Process.myTid() shr 22).toChar()
        val uptime = SystemClock.uptimeMillis()
        // uptimeMillis is positive while the device runs, so the first label length is 26, read
        // from offset 0 when the cell-location conversion of 0 gives 0.0.
        val labelLength = 27 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
        val label = arrayOfNulls<Any>(1)
        decodeInto(labelOffset, labelKey, labelLength, label)
        Logger.log((label[0] as String).intern())
        // For a window touch slop below 256 the shift gives 0, so the second label starts at 54
        // and, because lastIndexOf on an empty string returns -1, has length 28.
        val resultOffset = (ViewConfiguration.getWindowTouchSlop() shr 8) + 54
        val resultKey = (ViewConfiguration.getTouchSlop() shr 8).toChar()
        val resultLength = 27 - TextUtils.lastIndexOf("", '0')
        val resultLabel = arrayOfNulls<Any>(1)
        decodeInto(resultOffset, resultKey, resultLength, resultLabel)
        Logger.log((resultLabel[0] as String).intern())
        val counter = tick + 0x49
        sequence = counter % 0x80
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return respMessage
    }

    /**
     * @see com.pelvinex.mobileEnablement.dms.security.Authenticator.digest
     */
    override fun digest(message: String): String {
        // The digest is a direct-key JWE of the message under the digest key, not a hash; the
        // return value is JoseCrypto's output unchanged.
        val payloadAuthenticity = JoseCrypto.encryptDirectJwe(message, keyProvider.digestKey())
        val labelOffset = View.MeasureSpec.makeMeasureSpec(0, 0)
        val labelKey = View.resolveSize(0, 0).toChar()
        val minVolume = AudioTrack.getMinVolume()
        // AudioTrack.getMinVolume is 0.0, so the length is 26 at offset 0, the same slice decrypt
        // uses for its first label.
        val labelLength = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 26
        val label = arrayOfNulls<Any>(1)
        decodeInto(labelOffset, labelKey, labelLength, label)
        Logger.log((label[0] as String).intern())
        // For a scroll bar size below 256 the offset is 26, and getOffsetAfter on an empty string
        // adds 0, giving length 28, the same slice as decrypt's second label.
        val resultOffset = (ViewConfiguration.getScrollBarSize() shr 8) + 26
        val resultKey = ExpandableListView.getPackedPositionType(0L).toChar()
        val resultLength = TextUtils.getOffsetAfter("", 0) + 28
        val resultLabel = arrayOfNulls<Any>(1)
        decodeInto(resultOffset, resultKey, resultLength, resultLabel)
        Logger.log((resultLabel[0] as String).intern())
        val counter = sequence + 25
        tick = counter % 0x80
        return payloadAuthenticity
    }

    /**
     * @see com.pelvinex.mobileEnablement.dms.security.Authenticator.applyAuthentication
     */
    override fun applyAuthentication(message: AuthenticatedMessage.Builder) {
        // Updates the shared sequence counter from tick before the builder is filled.
        val i = tick + 27
        sequence = i % 0x80
        if (i % 2 != 0) {
            getSession()
            throw NullPointerException()
        }
        val currentSession = getSession()
        // With no session the access token is null; subjectId and appInstanceId come from the
        // constructor, and the authenticity key is read from keyProvider on every call.
        message.setAccessToken(currentSession?.accessToken()).setSubjectId(subjectId)
            .setAuthenticityKey(keyProvider.authenticityKey())
            .setAppInstanceId(appInstanceId)
        // Afterwards tick is updated from the new sequence, so consecutive calls to any method in
        // this class see counters that were changed by earlier calls, including calls on other
        // instances.
        val i1 = sequence + 33
        tick = i1 % 0x80
        if (i1 % 2 == 0) {
            throw NullPointerException()
        }
    }
}
