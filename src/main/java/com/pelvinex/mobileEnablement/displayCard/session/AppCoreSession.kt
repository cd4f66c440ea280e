/*
 * Implements the in-app core session: initialize() starts analytics, sets the error user id, runs
 * a root check and then a hook check, and after that follows the registration state flow until it
 * can hand off to InAppCoreManager or report a failure. Each failed check calls
 * listener.initializationFailure and returns, so nothing after that check runs. The log texts and
 * the two analytics property names are not stored as plain literals. They are rebuilt at runtime
 * by the companion routines, which look up helper methods through PayloadLoader, call them by
 * reflection and cache them in PayloadLoader.methodCache under fixed integer keys. activeConfig is
 * set only in the InitialState branch, right before it is read.
 */
package com.pelvinex.mobileEnablement.displayCard.session

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.displayCard.decoder.ByteDecodeState
import com.pelvinex.mobileEnablement.displayCard.decoder.DecoderState
import com.pelvinex.mobileEnablement.displayCard.environment.EnvironmentMapper
import com.pelvinex.mobileEnablement.displayCard.error.ErrorMapper
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.displayCard.settings.SessionConfig
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsConfiguration
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsGateway
import com.pelvinex.mobileEnablement.module.inAppCore.ApplicationContextProvider
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSessionManager
import com.pelvinex.mobileEnablement.module.inAppCore.RegistrationState
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method

/**
 * The listener gets every failure callback, and this instance is passed as the session argument to
 * those callbacks and to InAppCoreManager.initialize.
 */
internal class AppCoreSession(override val listener: VisaInAppCoreListener) : VisaInAppCoreInterface {
    /**
     * lateinit with no default. Reading it before setActiveConfig throws
     * UninitializedPropertyAccessException, which is why the InitialState branch sets it before
     * calling getActiveConfig.
     */
    private lateinit var activeConfig: SessionConfig
    /**
     * Both names are computed once in init and later used as the keys for the two analytics user
     * properties in startAnalytics.
     */
    private val appIdPropertyName: String
    private val userIdPropertyName: String

    /**
     * Each platform call here gets zero or empty input and returns a fixed value, so every
     * argument reduces to a constant. For example, PointF.length(0f, 0f) is 0.0, so the sign
     * expression gives 0 and the fourth argument becomes 1651921124.
     */
    init {
        val length = PointF.length(0.0f, 0.0f)
        val appIdName = arrayOfNulls<Any>(1)
        decodeString(
            -168529542 - Color.red(0),
            ((ViewConfiguration.getJumpTapTimeout() shr 16) + 6).toShort(),
            KeyEvent.keyCodeFromString("") - 83,
            1651921124 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
            (ExpandableListView.getPackedPositionChild(0L) + 1).toByte(),
            appIdName
        )
        // decodeString always stores builder.toString() in slot 0, so the cast holds. intern()
        // returns the canonical instance of that text.
        appIdPropertyName = (appIdName[0] as String).intern()
        val userIdName = arrayOfNulls<Any>(1)
        decodeString(
            android.os.Process.getGidForName("") - 168529526,
            (View.getDefaultSize(0, 0) - 10).toShort(),
            KeyEvent.normalizeMetaState(0) - 83,
            1651921121 - TextUtils.indexOf("", '0'),
            (ExpandableListView.getPackedPositionChild(0L) + 1).toByte(),
            userIdName
        )
        userIdPropertyName = (userIdName[0] as String).intern()
    }

    /**
     * Suspends for as long as the state collection runs. A return before collection starts happens
     * only when the root check or the hook check fails.
     */
    override suspend fun initialize() {
        // Analytics is started before the integrity checks, so it is configured even on a device
        // that fails them.
        startAnalytics()
        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val length = PointF.length(0.0f, 0.0f)
        val startMessage = arrayOfNulls<Any>(1)
        decodeString(
            View.MeasureSpec.makeMeasureSpec(0, 0) - 168529513,
            ((if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) - 4).toShort(),
            -84 - packedPositionForChild.compareTo(0L),
            1651921055 - (ViewConfiguration.getEdgeSlop() shr 16),
            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toByte(),
            startMessage
        )
        Logger.log((startMessage[0] as String).intern())
        // Called before any ErrorMapper.createError call below, so it comes first for every error
        // this method builds.
        ErrorMapper.setUserId(InAppSessionManager.accountId)
        // checkRoot yields a Result. Both a failed check (isFailure) and a successful check
        // returning true are treated as rooted; only a success holding false lets initialization
        // continue.
        val rootCheck = DeviceIntegrityChecker.checkRoot(ApplicationContextProvider.getContext())
        if (rootCheck.isFailure || rootCheck.getOrNull() == true) {
            listener.initializationFailure(
                this,
                ErrorMapper.createError(VICErrorType.DeviceRootDetection)
            )
            // Returning here skips the hook check and the state collection, so the listener gets
            // exactly one failure callback.
            return
        }

        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val rootMessage = arrayOfNulls<Any>(1)
        decodeString(
            -168529488 - Color.red(0),
            (79 - TextUtils.lastIndexOf("", '0', 0)).toShort(),
            -83 - View.resolveSize(0, 0),
            1651921055 - TextUtils.getOffsetAfter("", 0),
            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toByte(),
            rootMessage
        )
        Logger.log((rootMessage[0] as String).intern())
        // Runs only after the root check has passed, and follows the same report-and-return
        // pattern.
        if (DeviceIntegrityChecker.isHooked(ApplicationContextProvider.getContext())) {
            listener.initializationFailure(
                this,
                ErrorMapper.createError(VICErrorType.HookDetection)
            )
            return
        }

        val hookMessage = arrayOfNulls<Any>(1)
        decodeString(
            KeyEvent.keyCodeFromString("") - 168529457,
            (31 - ExpandableListView.getPackedPositionGroup(0L)).toShort(),
            (ViewConfiguration.getDoubleTapTimeout() shr 16) - 83,
            (ViewConfiguration.getFadingEdgeLength() shr 16) + 1651921055,
            (ViewConfiguration.getTouchSlop() shr 8).toByte(),
            hookMessage
        )
        Logger.log((hookMessage[0] as String).intern())
        // Every emitted state is handled in turn, so a later state can trigger a second
        // InAppCoreManager.initialize or another failure callback.
        InAppSessionManager.stateFlow.collect {
            when (it) {
                // InitialState is matched by equality, while the other cases are matched by type
                // check. getLastResult()!! throws NullPointerException if there is no stored
                // result.
                RegistrationState.InitialState -> {
                    val message = arrayOfNulls<Any>(1)
                    decodeStateMessage(intArrayOf(), "", false, message)
                    Logger.log((message[0] as String).intern())
                    // The config must be stored before InAppCoreManager.initialize, because
                    // getActiveConfig reads the lateinit field.
                    setActiveConfig(InAppSessionManager.getLastResult()!!)
                    InAppCoreManager.initialize(this, getActiveConfig(), listener)
                }
                is RegistrationState.EmptyAppIdState -> {
                    val message = arrayOfNulls<Any>(1)
                    decodeStateMessage(intArrayOf(), "", false, message)
                    Logger.log((message[0] as String).intern())
                    listener.initializationFailure(
                        this,
                        ErrorMapper.createError(VICErrorType.EmptyAppId)
                    )
                }
                is RegistrationState.RegistrationFailedState -> {
                    val message = arrayOfNulls<Any>(1)
                    decodeStateMessage(intArrayOf(), "", false, message)
                    Logger.log((message[0] as String).intern())
                    listener.initializationFailure(
                        this,
                        ErrorMapper.createErrorWithDetail(
                            VICErrorType.DeviceRegistrationFailed,
                            it.reason()
                        )
                    )
                }
                else -> {
                    val message = arrayOfNulls<Any>(1)
                    decodeStateMessage(intArrayOf(), null, true, message)
                    Logger.log((message[0] as String).intern())
                }
            }
        }
    }

    /**
     * The two user properties are set before MepAnalyticsGateway.init, so they are already in
     * place when init runs.
     */
    private suspend fun startAnalytics() {
        MepAnalyticsGateway.setUserProperty(
            appIdPropertyName,
            InAppSessionManager.inAppConfig.appId
        )
        MepAnalyticsGateway.setUserProperty(
            userIdPropertyName,
            InAppSessionManager.accountId
        )
        // The analytics environment is mapped from the in-app config's environment through
        // EnvironmentMapper.
        MepAnalyticsGateway.init(
            ApplicationContextProvider.getContext(),
            InAppSessionManager.httpConfig,
            MepAnalyticsConfiguration(
                EnvironmentMapper.toAnalyticsEnvironment(
                    InAppSessionManager.inAppConfig.environment
                )
            )
        )
    }

    /**
     * Throws UninitializedPropertyAccessException if it is called before setActiveConfig.
     */
    private fun getActiveConfig(): SessionConfig {
        return activeConfig
    }

    private fun setActiveConfig(config: SessionConfig) {
        activeConfig = config
    }

    /**
     * Holds the tables and keys shared by all decoding calls. Because every use of XOR_KEY widens
     * to Long and then truncates back to Int, Short or Byte, only its low bits affect any result.
     */
    companion object {
        private const val XOR_KEY = -0x6d0854c6476b8e3dL

        /**
         * decodeMethodName reads this table. Its size also sets the arguments used to build the
         * name of the first-character helper in decodeString.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()
        /**
         * Read only when encodedBytes is null, as the fallback source for length and characters.
         */
        private val encodedShorts: ShortArray? = null
        /**
         * Passed, together with lengthSeed, to the length helper, and also XORed with XOR_KEY to
         * form the length offset.
         */
        private val lengthKey = -1198231151
        private val offsetKey = -1298137275
        private val charKey = 622714434
        /**
         * Whether this is non-null decides which table decodeString reads, bytes or shorts.
         */
        private val encodedBytes: ByteArray? = byteArrayOf()

        private val stateMethodNameBytes: ByteArray? = byteArrayOf()
        /**
         * Source characters for decodeStateMessage. Each one is first mapped through a helper
         * before slicing.
         */
        private val stateMessageChars: CharArray? = charArrayOf()

        // Decodes an obfuscated string literal through reflectively resolved helpers; the text is written to result[0].
        private fun decodeString(offset: Int, addend: Short, lengthSeed: Int, firstCharSeed: Int, mask: Byte, result: Array<Any?>) {
            // state carries position, current, previous and index across the helper call and the
            // loop below.
            val state = DecoderState()
            val builder = StringBuilder()
            val key = lengthKey
            // The length helper is looked up once and cached under key 1800365273. The offset
            // lookup further down uses the same key, so whichever runs first fills the cache for
            // both.
            var length = try {
                var method = PayloadLoader.methodCache[1800365273]
                if (method == null) {
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val clazz = PayloadLoader.loadClass(
                        Drawable.resolveOpacity(0, 0) + 47,
                        (uptimeMillis.compareTo(0L) + 9129).toChar(),
                        233 - (ViewConfiguration.getTapTimeout() shr 16)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(3, 0, 0, name)
                    method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    PayloadLoader.methodCache[1800365273] = method
                }
                (method as Method).invoke(null, lengthSeed, key) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps the helper's own exception in InvocationTargetException.
                // Rethrowing the cause surfaces the real exception, or the original one if there
                // is no cause.
                throw e.cause ?: e
            }
            // A length of -1 from the helper means the length must be read from the table instead.
            val useTable = length == -1
            if (useTable) {
                // Each table byte is mapped through a second cached helper. The result being
                // non-null only selects the byte-table branch; the length itself is read from
                // encodedBytes as stored.
                var bytes = encodedBytes
                if (bytes != null) {
                    val decoded = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        val value = bytes[index]
                        decoded[index] = try {
                            var method = PayloadLoader.methodCache[-1023054478]
                            if (method == null) {
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val clazz = PayloadLoader.loadClass(
                                    46 - KeyEvent.normalizeMetaState(0),
                                    (zoomControlsTimeout.compareTo(0L) + 12173).toChar(),
                                    (ViewConfiguration.getPressedStateDuration() shr 16) + 1800
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(0, 0, 0, name)
                                method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                PayloadLoader.methodCache[-1023054478] = method
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    bytes = decoded
                }
                if (bytes != null) {
                    val source = encodedBytes!!
                    val offsetSeed = offsetKey
                    // Turns offset and offsetKey into the index of the length entry, using the
                    // same cached helper as the first length call.
                    val index = try {
                        var method = PayloadLoader.methodCache[1800365273]
                        if (method == null) {
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val clazz = PayloadLoader.loadClass(
                                46 - TextUtils.lastIndexOf("", '0', 0),
                                ((if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 9130).toChar(),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 233
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(3, 0, 0, name)
                            method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            PayloadLoader.methodCache[1800365273] = method
                        }
                        (method as Method).invoke(null, offset, offsetSeed) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The stored byte is XORed with the key, then added to the XORed lengthKey and
                    // truncated back to a signed byte. So a table-derived length falls in
                    // -128..127.
                    length = ((source[index].toLong() xor XOR_KEY).toInt().toByte() +
                            (lengthKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    // The short table gives the same formula truncated to a signed short instead
                    // of a byte.
                    length = ((encodedShorts!![offset + (offsetKey.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort() +
                            (lengthKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips decoding entirely, and result[0] becomes an empty
            // string.
            if (length > 0) {
                // The start position is at the far end of the encoded run, because the loop below
                // reads with position-- and so walks the table backwards. The table case starts
                // one entry later.
                state.position = offset + length - 2 + (offsetKey.toLong() xor XOR_KEY).toInt() + (if (useTable) 1 else 0)
                val charSeed = charKey
                // The helper receives state, both seeds and the builder. The shown code then
                // expects state.current to hold the first character and appends it to the returned
                // builder.
                val target = try {
                    var method = PayloadLoader.methodCache[1672354738]
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val clazz = PayloadLoader.loadClass(
                            uptimeMillis.compareTo(0L) + 45,
                            ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 46912).toChar(),
                            TextUtils.lastIndexOf("", '0', 0, 0) + 1092
                        ) as Class<*>
                        // The helper name's arguments come from methodNameBytes.size: first is the
                        // size, second is that value minus 4.
                        val first = methodNameBytes!!.size.toByte()
                        val second = (first - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(first.toInt(), second.toInt(), second.toShort(), name)
                        method = clazz.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        PayloadLoader.methodCache[1672354738] = method
                    }
                    (method as Method).invoke(null, state, firstCharSeed, charSeed, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (target as StringBuilder).append(state.current)
                state.previous = state.current
                // The XORed copy only tells the loop whether to read encodedBytes or
                // encodedShorts; the loop re-applies the XOR itself.
                var bytes = encodedBytes
                if (bytes != null) {
                    val decoded = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        decoded[index] = (bytes[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    bytes = decoded
                }
                val fromBytes = bytes != null
                state.index = 1
                // Each character is the previous character's code plus ((entry + addend),
                // truncated, XOR mask). For example, previous 'A' (65), entry 3, addend 2 and mask
                // 0 give 65 + 5 = 70, which is 'F'.
                while (state.index < length) {
                    if (fromBytes) {
                        val value = (encodedBytes!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                        state.current = (state.previous.code + ((value + addend).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + addend).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.index++
                }
            }
            // Set on every path, including the empty one, so callers can always cast slot 0 to
            // String.
            result[0] = builder.toString()
        }

        // Builds the name of a reflectively invoked helper from methodNameBytes.
        private fun decodeMethodName(seed: Int, start: Int, count: Short, result: Array<Any?>) {
            // Output bytes form a running difference. The first byte is 111 - seed, and each next
            // byte is the previous one minus the next table byte. For example, 100 followed by a
            // table byte of 5 gives 95. The result has count * 4 + 1 bytes.
            var position = 3 - start * 4
            var value = 111 - seed
            val last = count * 4
            val bytes = methodNameBytes
            val out = ByteArray(last + 1)
            var index = -1
            // With a null table, only a single-byte result (count 0) can finish, because the loop
            // reads bytes!! after every byte except the last.
            if (bytes == null) {
                value += -position
                index = -1
            }
            while (true) {
                // position is incremented before each read, so the first table byte read is at 4 -
                // start * 4.
                position++
                index++
                out[index] = value.toByte()
                if (index == last) {
                    // ISO_8859_1 maps each byte one-to-one onto a char in 0..255, so no byte is
                    // lost or merged.
                    result[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                value += -bytes!![position]
            }
        }

        // Decodes a registration state log message; layout holds start, length, shift and rotation.
        private fun decodeStateMessage(layout: IntArray, pattern: String?, reverse: Boolean, result: Array<Any?>) {
            // When pattern is non-null, its bytes act as per-position flags: a 1 picks one helper
            // and any other value picks the other. A null pattern skips that stage altogether.
            val flags = if (pattern != null) (pattern as java.lang.String).getBytes("") else null
            val state = ByteDecodeState()
            // layout must have at least four entries. Slot 1 sets the output size, and slot 2 is
            // the value the final shift subtracts.
            val start = layout[0]
            val length = layout[1]
            val shift = layout[2]
            val rotation = layout[3]
            var chars = stateMessageChars
            if (chars != null) {
                val decoded = CharArray(chars.size)
                for (index in chars.indices) {
                    val value = chars[index]
                    // Each stored char is mapped through a cached helper into a fresh array, so
                    // stateMessageChars itself is not changed.
                    decoded[index] = try {
                        var method = PayloadLoader.methodCache[-593899343]
                        if (method == null) {
                            val clazz = PayloadLoader.loadClass(
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 46,
                                (-1 - android.os.Process.getGidForName("")).toChar(),
                                187 - (ViewConfiguration.getScrollBarSize() shr 8)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeStateMethodName(0, 0, 0x37, name)
                            method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            PayloadLoader.methodCache[-593899343] = method
                        }
                        (method as Method).invoke(null, value.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }
            var output = CharArray(length)
            var previous = '\u0000'
            // Copies length chars starting at start. System.arraycopy throws if start + length
            // runs past the source.
            System.arraycopy(chars, start, output, 0, length)
            if (flags != null) {
                val decoded = CharArray(length)
                state.index = 0
                previous = '\u0000'
                // Each char is decoded from its own code and the previously decoded char, so every
                // output position depends on the one before it.
                while (state.index < length) {
                    if (flags[state.index] == 1.toByte()) {
                        val position = state.index
                        val current = output[state.index]
                        decoded[position] = try {
                            var method = PayloadLoader.methodCache[-256864318]
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val clazz = PayloadLoader.loadClass(
                                    Drawable.resolveOpacity(0, 0) + 55,
                                    (57450 - uptimeMillis.compareTo(0L)).toChar(),
                                    607 - android.os.Process.getGidForName("")
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeStateMethodName(0, 0, 0, name)
                                method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                PayloadLoader.methodCache[-256864318] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val position = state.index
                        val current = output[state.index]
                        decoded[position] = try {
                            var method = PayloadLoader.methodCache[1451363763]
                            if (method == null) {
                                val clazz = PayloadLoader.loadClass(
                                    47 - TextUtils.indexOf("", "", 0, 0),
                                    (Gravity.getAbsoluteGravity(0, 0) + 26299).toChar(),
                                    1801 - AndroidCharacter.getMirror('0').code
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeStateMethodName(0, 0, 2, name)
                                method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                PayloadLoader.methodCache[1451363763] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    previous = decoded[state.index]
                    // This loop has no increment of its own. It ends only if this helper, given
                    // state twice, advances state.index.
                    try {
                        var method = PayloadLoader.methodCache[-380311397]
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val clazz = PayloadLoader.loadClass(
                                55 - TextUtils.getOffsetAfter("", 0),
                                ((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 21486).toChar(),
                                ImageFormat.getBitsPerPixel(0) + 390
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeStateMethodName(0, 0, 6, name)
                            method = clazz.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            PayloadLoader.methodCache[-380311397] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                output = decoded
            }
            // Rotates left by rotation. For length 5 and rotation 2, "abcde" becomes "cdeab":
            // copy[0..2) moves to the end and copy[2..5) moves to the front. A rotation larger
            // than length makes split negative, and arraycopy then throws.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(output, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, output, split, rotation)
                System.arraycopy(copy, rotation, output, 0, split)
            }
            // Reversal runs after rotation. Swapping these two steps would produce a different
            // string whenever both are active.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = output[length - state.index - 1]
                    state.index++
                }
                output = reversed
            }
            // Runs last: it subtracts shift from every char code. For example, 'd' (100) with
            // shift 3 becomes 'a' (97).
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    output[state.index] = (output[state.index].code - layout[2]).toChar()
                    state.index++
                }
            }
            result[0] = String(output)
        }

        // Builds the name of a helper used by decodeStateMessage from stateMethodNameBytes.
        private fun decodeStateMethodName(seed: Short, start: Short, base: Int, result: Array<Any?>) {
            // Works like decodeMethodName with different constants. The first byte is base + 67,
            // and each next byte is the previous one minus the next table byte. The output has 1 -
            // seed * 4 bytes, so seed 0 gives one byte and never reads the table.
            var value = base + 67
            val bytes = stateMethodNameBytes
            var position = 4 - start * 3
            val scaled = seed * 4
            val out = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = -1
            // With a null table, the first byte is replaced by last - value and position moves
            // forward. Only a one-byte result avoids dereferencing the null table.
            if (bytes == null) {
                position++
                value = last + -value
            }
            while (true) {
                index++
                out[index] = value.toByte()
                if (index == last) {
                    result[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                // Reads begin at 4 - start * 3 and move forward, unlike decodeMethodName, which
                // pre-increments its position.
                val current = bytes!![position]
                position++
                value += -current
            }
        }
    }
}
