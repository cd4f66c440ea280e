/*
 * Holds process-wide state for one in-app registration session: environment and HTTP settings,
 * account and session identifiers, and a StateFlow of RegistrationState. initialize reads the
 * supplied config and its otherInfo map, stores the derived values, registers a config provider,
 * then either publishes an empty-app-id state or starts a background session load on the IO
 * dispatcher. resolveStateAsync later turns a callback-based request into a suspend result and
 * reads primaryEnvConfig, which only loadEnvironmentConfigs assigns. Lookup keys and messages are
 * produced at run time by decodeKeyed or decodeShifted, which call helper methods found by
 * reflection and cached by id in PayloadLoader.methodCache.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.mobileEnablement.displayCard.cipher.CharState
import com.pelvinex.mobileEnablement.displayCard.cipher.CipherState
import com.pelvinex.mobileEnablement.displayCard.environment.EnvironmentConfigFactory
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.displayCard.registration.CardCallback
import com.pelvinex.mobileEnablement.displayCard.registration.SessionFactory
import com.pelvinex.mobileEnablement.displayCard.session.InAppSdkConfigProvider
import com.pelvinex.mobileEnablement.displayCard.settings.SessionConfig
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfig
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigException
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

import java.lang.reflect.Method
import java.util.Locale
import java.util.UUID

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.sign

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object InAppSessionManager {
    /**
     * Byte table read by decodeName; it is assigned in initNameTable, and decodeName dereferences
     * it with !! when it walks past the first byte.
     */
    private var nameTable: ByteArray? = null
    private var nameSeed = 0
    /**
     * keyLong, keyMask and keyChar are mixed into every char decodeKeyed produces, and keyOffset
     * is passed to the per-char helper in decodeShifted, so all four must be set before any decode
     * runs.
     */
    private var keyLong = 0L
    private var keyMask = 0
    private var keyChar = '\u0000'
    private var keyOffset = 0

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the table and
     * keys are assigned before the properties below are initialized.
     */
    init {
        initNameTable()
        initKeys()
    }

    /**
     * Internal so other classes in the module can publish states; outside callers only get the
     * read-only stateFlow view of the same flow.
     */
    internal val mutableState = MutableStateFlow<RegistrationState>(RegistrationState.Idle)
    val stateFlow: StateFlow<RegistrationState> = mutableState.asStateFlow()

    /**
     * Reading any of these lateinit properties before assignment throws
     * UninitializedPropertyAccessException; the two environment configs are assigned only by
     * loadEnvironmentConfigs, httpConfig only by initialize.
     */
    lateinit var primaryEnvConfig: EnvironmentConfiguration
        private set
    lateinit var secondaryEnvConfig: EnvironmentConfiguration
        private set
    lateinit var inAppConfig: InAppConfig
        private set
    lateinit var httpConfig: HttpConfiguration
        private set
    /**
     * Read and written through getLastResult and setLastResult, which are not synchronized.
     */
    private var lastResult: SessionConfig? = null

    var extraInfoEnabled = false
        private set

    lateinit var environment: String
        private set

    /**
     * Once non-empty, a later loadAccountInfo call replaces it only with a non-empty otherInfo
     * value and never generates a new one.
     */
    var accountId: String = ""
        private set

    var sessionToken: String = ""

    var deviceId: String = ""

    var sessionKey: String = ""

    /**
     * Sentinel compared with != and == to tell whether a real config has been applied; resetConfig
     * restores it.
     */
    private val emptyConfig = InAppConfig("", "")

    @Synchronized
    fun initialize(context: Context, config: VisaInAppConfig) {
        // A real config is already stored and the new one names a different environment or app id,
        // so the call is refused with an exception whose message is decoded at run time; a stored
        // emptyConfig never triggers this.
        if (::inAppConfig.isInitialized && inAppConfig != emptyConfig &&
            (resolveEnvironmentName(config) != inAppConfig.environment || config.appId != inAppConfig.appId)
        ) {
            // The platform calls in these decode arguments only feed arithmetic into the numeric
            // parameters; here the sign of the converted value is added to the offset.
            val quarterSeconds = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val messageOut = arrayOfNulls<Any>(1)
            decodeKeyed(
                "",
                (TextUtils.indexOf("", "", 0) + 59606).toChar(),
                "",
                "\u0000\u0000\u0000\u0000",
                (if (quarterSeconds > 0.0) 1 else if (quarterSeconds == 0.0) 0 else -1) - 1197459800,
                messageOut
            )
            throw VisaInAppConfigException((messageOut[0] as String).intern())
        }
        // Continues only while isConfigured() reports that no real config is stored, so a repeat
        // call with the same environment and app id returns here and changes nothing.
        if (!isConfigured()) return
        ApplicationContextProvider.provideContext(context)
        // Runs before inAppConfig is replaced, so account resolution sees only the incoming
        // config.
        loadAccountInfo(config)
        inAppConfig = InAppConfig(
            resolveEnvironmentName(config),
            config.appId,
            config.otherInfo
        )
        // Both derived values come from the same otherInfo map: the flag is true only for one
        // decoded value, and the setting value defaults to an empty string.
        extraInfoEnabled = checkOtherInfoFlag(config.otherInfo)
        environment = resolveSettingValue(config)
        val currentEnvironment = inAppConfig.environment
        // The environment is compared case-insensitively with a first decoded name and, failing
        // that, with a second; environmentMatched is true when either matches and becomes the
        // first HttpConfiguration argument.
        val firstNameOut = arrayOfNulls<Any>(1)
        decodeShifted(
            "",
            View.MeasureSpec.makeMeasureSpec(0, 0) + 7,
            (Process.myPid() shr 22) + 228,
            true,
            Color.blue(0) + 6,
            firstNameOut
        )
        val environmentMatched =
            if (!currentEnvironment.equals((firstNameOut[0] as String).intern(), ignoreCase = true)) {
                val otherEnvironment = inAppConfig.environment
                val secondNameOut = arrayOfNulls<Any>(1)
                decodeShifted(
                    "",
                    10 - ExpandableListView.getPackedPositionGroup(0L),
                    232 - TextUtils.getTrimmedLength(""),
                    true,
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 4,
                    secondNameOut
                )
                otherEnvironment.equals((secondNameOut[0] as String).intern(), ignoreCase = true)
            } else {
                true
            }
        httpConfig = HttpConfiguration(environmentMatched, false, null, false)
        // Registered again on every call that gets this far, after httpConfig is set.
        VisaInAppCoreInterfaceFactory.registerVisaInAppSdkConfigInterface(InAppSdkConfigProvider())
        // An empty app id publishes EmptyAppIdState and skips the background load, while the
        // config built above stays stored.
        if (inAppConfig.appId.isEmpty()) {
            mutableState.value = RegistrationState.EmptyAppIdState
            return
        }
        startBackgroundLoad(context)
    }

    private fun startBackgroundLoad(context: Context) {
        // A new scope is created on each call and the Job is not kept, so the load cannot be
        // cancelled from here and is not tied to any lifecycle.
        CoroutineScope(Dispatchers.IO).launch { SessionFactory.loadSession(context) }
    }

    /**
     * Resumes at once with InitialState when the device is not secured or the config is already
     * registered; otherwise the callback resumes with whatever state the request reports, so
     * onResult must be called exactly once, since a second resume throws IllegalStateException and
     * no call leaves the caller suspended. Needs primaryEnvConfig and httpConfig to be set.
     */
    internal suspend fun resolveStateAsync(config: SessionConfig): RegistrationState =
        suspendCoroutine { cont ->
            if (!InAppCoreManager.isDeviceSecured() || config.isRegistered()) {
                cont.resume(RegistrationState.InitialState)
                return@suspendCoroutine
            }
            val request = SessionFactory.createRequest(primaryEnvConfig, httpConfig, object : CardCallback {
                override fun onResult(state: RegistrationState) {
                    cont.resume(state)
                }
            })
            // The request runs on the IO dispatcher, so the suspendCoroutine block returns without
            // waiting and the continuation is resumed later from the callback.
            CoroutineScope(Dispatchers.IO).launch { request.launch(config) }
        }

    // True while no real configuration has been applied yet.
    private fun isConfigured(): Boolean =
        (!::inAppConfig.isInitialized || inAppConfig == emptyConfig)

    @Synchronized
    fun resetConfig() {
        // Storing the sentinel makes isConfigured() true again, so the next initialize applies a
        // new config even with a different environment or app id.
        inAppConfig = emptyConfig
    }

    @Synchronized
    fun clearSessionToken() {
        sessionToken = ""
    }

    /**
     * Unlike clearSessionToken, this is not synchronized on the object.
     */
    fun clearDeviceId() {
        deviceId = ""
    }

    @Synchronized
    fun loadEnvironmentConfigs(env: String) {
        // Both configurations are built from the same environment name; the secondary differs only
        // by the extra true argument.
        primaryEnvConfig = EnvironmentConfigFactory.create(env)
        secondaryEnvConfig = EnvironmentConfigFactory.create(env, true)
    }

    fun getLastResult(): SessionConfig? = lastResult
    fun setLastResult(value: SessionConfig?) { lastResult = value }

    /**
     * Resolves accountId from otherInfo under a decoded key, or generates one with
     * generateSessionId and a decoded prefix. Example: accountId is empty and otherInfo maps the
     * key to an empty string; ai is not null, so accountId becomes empty and is then regenerated.
     */
    private fun loadAccountInfo(config: VisaInAppConfig) {
        val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val pointLength = PointF.length(0.0F, 0.0F)
        val keyOut = arrayOfNulls<Any>(1)
        decodeShifted(
            "",
            12 - packedChild.sign,
            (if (pointLength > 0.0F) 1 else if (pointLength == 0.0F) 0 else -1) + 230,
            false,
            9 - KeyEvent.keyCodeFromString(""),
            keyOut
        )
        val key = (keyOut[0] as String).intern()
        // An account id already exists, so only a non-null, non-empty otherInfo value may replace
        // it, and nothing is generated.
        if (accountId.isNotEmpty()) {
            val map = config.otherInfo
            if (map != null && map[key] != null) {
                val value = map[key].toString()
                if (value.isNotEmpty()) {
                    accountId = value
                }
            }
            return
        }
        config.otherInfo?.let { map ->
            var ai = map[key]
            // Key absent or mapped to null: a generated id is used instead of the map value.
            if (ai == null) {
                val prefixOut = arrayOfNulls<Any>(1)
                decodeShifted(
                    "",
                    (ViewConfiguration.getTapTimeout() shr 16) + 4,
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 203,
                    false,
                    2 - Color.alpha(0),
                    prefixOut
                )
                ai = generateSessionId((prefixOut[0] as String).intern())
            }
            accountId = ai.toString()
            // A present value whose text is empty still leads to a generated id.
            if (accountId.isEmpty()) {
                val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val prefixOut = arrayOfNulls<Any>(1)
                decodeShifted(
                    "",
                    actionKeyTimeout.sign + 3,
                    TextUtils.getTrimmedLength("") + 203,
                    false,
                    1 - TextUtils.lastIndexOf("", '0'),
                    prefixOut
                )
                accountId = generateSessionId((prefixOut[0] as String).intern())
            }
        } ?: run {
            val prefixOut = arrayOfNulls<Any>(1)
            decodeShifted(
                "",
                Color.argb(0, 0, 0, 0) + 4,
                203 - ExpandableListView.getPackedPositionType(0L),
                false,
                1 - TextUtils.lastIndexOf("", '0'),
                prefixOut
            )
            accountId = generateSessionId((prefixOut[0] as String).intern())
        }
    }

    /**
     * An otherInfo value under the decoded key overrides config.environment.name; a missing key, a
     * null value or a value whose text is empty falls back to the enum name.
     */
    private fun resolveEnvironmentName(config: VisaInAppConfig): String {
        val keyOut = arrayOfNulls<Any>(1)
        decodeKeyed(
            "",
            (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
            "",
            "\u0000\u0000\u0000\u0000",
            -1736323623 - AndroidCharacter.getMirror('0').code,
            keyOut
        )
        val key = (keyOut[0] as String).intern()
        val map = config.otherInfo
        return if (map != null) {
            var ai = map[key]
            if (ai == null) ai = config.environment.name
            ai.toString().ifEmpty { config.environment.name }
        } else config.environment.name
    }

    /**
     * Returns an empty string when otherInfo is null or lacks the decoded key; a key present with
     * a null value yields the text "null", since getOrDefault returns the stored null and Kotlin's
     * toString on null gives that text.
     */
    private fun resolveSettingValue(config: VisaInAppConfig): String {
        val fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F)
        val maxVolume = AudioTrack.getMaxVolume()
        val uptime = SystemClock.uptimeMillis()
        val keyOut = arrayOfNulls<Any>(1)
        decodeShifted(
            "",
            10 - (if (fraction > 0.0F) 1 else if (fraction == 0.0F) 0 else -1),
            233 - (if (maxVolume > 0.0F) 1 else if (maxVolume == 0.0F) 0 else -1),
            true,
            6 - uptime.sign,
            keyOut
        )
        val key = (keyOut[0] as String).intern()
        val map = config.otherInfo
        return if (map != null) map.getOrDefault(
            key,
            ""
        ).toString() else ""
    }

    /**
     * True only when otherInfo holds a value equal to a second decoded string; a missing key takes
     * a decoded default, and a null map gives false.
     */
    private fun checkOtherInfoFlag(map: Map<String, Any?>?): Boolean {
        val keyOut = arrayOfNulls<Any>(1)
        decodeShifted(
            "",
            Color.argb(0, 0, 0, 0) + 11,
            View.resolveSize(0, 0) + 204,
            true,
            View.MeasureSpec.makeMeasureSpec(0, 0) + 5,
            keyOut
        )
        val key = (keyOut[0] as String).intern()
        return if (map != null) {
            val defaultOut = arrayOfNulls<Any>(1)
            decodeKeyed(
                "",
                (58804 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                "",
                "\u0000\u0000\u0000\u0000",
                2003611254 - (ViewConfiguration.getEdgeSlop() shr 16),
                defaultOut
            )
            val flag = map.getOrDefault(key, (defaultOut[0] as String).intern())
            val expectedOut = arrayOfNulls<Any>(1)
            decodeShifted(
                "",
                4 - (ViewConfiguration.getTapTimeout() shr 16),
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 238,
                true,
                3 - TextUtils.lastIndexOf("", '0', 0, 0),
                expectedOut
            )
            // Uses equals on the stored value, so the result depends on that value's own equality
            // with the decoded String.
            flag == (expectedOut[0] as String).intern()
        } else false
    }

    private fun generateSessionId(prefix: String): String {
        // Uppercasing with Locale.US keeps the hex digits independent of the device locale.
        val uuid = UUID.randomUUID().toString().uppercase(Locale.US)
        val patternOut = arrayOfNulls<Any>(1)
        decodeKeyed(
            "",
            ((ViewConfiguration.getJumpTapTimeout() shr 16) + 35292).toChar(),
            "",
            "\u0000\u0000\u0000\u0000",
            TextUtils.indexOf("", '0', 0) + 1292273420,
            patternOut
        )
        // Removes every case-sensitive occurrence of the decoded pattern from the UUID text and
        // appends the prefix.
        return uuid.replace(
            (patternOut[0] as String).intern(),
            "",
            ignoreCase = false
        ) + "" + prefix
    }

    // Rethrows the cause of a failed reflective call, or the failure itself.
    private inline fun <T> unwrapping(block: () -> T): T =
        try {
            block()
        } catch (e: Throwable) {
            // Catches Throwable, so Errors are unwrapped as well; for an InvocationTargetException
            // from Method.invoke the cause is the exception thrown by the target method.
            throw e.cause ?: e
        }

    // Looks a reflective method up in the shared cache, resolving and storing it on a miss.
    private inline fun cachedMethod(id: Int, resolve: () -> Method): Method {
        // The cache is keyed by a fixed int per call site, so the resolve block runs only on the
        // first miss for that id, and the cast assumes the stored entry is a Method.
        var method = PayloadLoader.methodCache[id]
        if (method == null) {
            method = resolve()
            PayloadLoader.methodCache[id] = method
        }
        return method as Method
    }

    // Decodes a string with the rolling key/table cipher; the result is stored in out[0].
    private fun decodeKeyed(data: String, seed: Char, key: String, table: String, offset: Int, out: Array<Any?>) {
        // The table and key are copied into fresh arrays that the loop then overwrites: the first
        // key char is xored with seed and the offset is added to table char 2, so the table needs
        // at least three chars.
        val tableSource = table.toCharArray()
        val keySource = key.toCharArray()
        val dataChars = data.toCharArray()
        val state = CipherState()
        val keyChars = CharArray(keySource.size)
        val tableChars = CharArray(tableSource.size)
        System.arraycopy(keySource, 0, keyChars, 0, keySource.size)
        System.arraycopy(tableSource, 0, tableChars, 0, tableSource.size)
        keyChars[0] = (keyChars[0].code xor seed.code).toChar()
        tableChars[2] = tableChars[2] + offset
        val result = CharArray(dataChars.size)
        state.position = 0
        // Each pass asks two reflective helpers for indexes from the shared state, feeds a product
        // of a key char and a table char to a third helper that updates that state, then stores a
        // fourth helper's result in tableChars[to].
        while (state.position < dataChars.size) {
            val from = unwrapping {
                cachedMethod(-650920114) {
                    val owner = PayloadLoader.loadClass(
                        47 - Gravity.getAbsoluteGravity(0, 0),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                        663 - View.MeasureSpec.getMode(0)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(-1, 0, 0, name)
                    owner.getMethod(name[0] as String, Any::class.java)
                }.invoke(null, state) as Int
            }
            val to = unwrapping {
                cachedMethod(-680532654) {
                    val owner = PayloadLoader.loadClass(
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 46,
                        Color.alpha(0).toChar(),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 187
                    ) as Class<*>
                    val size = nameTable!!.size.toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(-1, size.toInt(), (size - 4).toByte().toShort(), name)
                    owner.getMethod(name[0] as String, Any::class.java)
                }.invoke(null, state) as Int
            }
            val mixed = keyChars[state.position % 4].code * 32718
            val tableChar = tableChars[from]
            unwrapping {
                cachedMethod(1901467060) {
                    val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val owner = PayloadLoader.loadClass(
                        packedGroup.sign + 47,
                        (30897 - ImageFormat.getBitsPerPixel(0)).toChar(),
                        View.MeasureSpec.getSize(0) + 1044
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(-1, 3, 0, name)
                    owner.getMethod(name[0] as String, Any::class.java, Int::class.java, Int::class.java)
                }.invoke(null, state, mixed, tableChar.code)
            }
            val mixedTo = keyChars[to].code * 32718
            val targetChar = tableChars[from]
            val replaced = unwrapping {
                cachedMethod(1127733360) {
                    val owner = PayloadLoader.loadClass(
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 47,
                        (47809 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                        1613 - KeyEvent.getDeadChar(0, 0)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(-1, 6, 0, name)
                    owner.getMethod(name[0] as String, Int::class.java, Int::class.java)
                }.invoke(null, mixedTo, targetChar.code) as Char
            }
            tableChars[to] = replaced
            // state.keyChar, set by the helpers above, becomes the key char used for this
            // position's output.
            keyChars[to] = state.keyChar
            val position = state.position
            val dataChar = dataChars[state.position]
            // Each key field is first xored with the same 64-bit constant and narrowed as written
            // before mixing; only the low 16 bits survive the final toChar.
            result[position] = ((keyChars[to].code xor dataChar.code).toLong()
                    xor (keyLong xor 0x5ce781b3589947ceL)
                    xor (keyMask.toLong() xor 0x5ce781b3589947ceL).toInt().toLong()
                    xor (keyChar.code.toLong() xor 0x5ce781b3589947ceL).toInt().toChar().code.toLong()
                    ).toInt().toChar()
            state.position++
        }
        out[0] = String(result)
    }

    // Decodes a string by shifting each char, then optionally rotating and reversing it; the result is stored in out[0].
    private fun decodeShifted(data: String, length: Int, offset: Int, reverse: Boolean, rotation: Int, out: Array<Any?>) {
        // length, not data.length, sets the output size and the loop count, so data needs at least
        // length chars.
        val dataChars = data.toCharArray()
        val state = CharState()
        var result = CharArray(length)
        state.position = 0
        // The loop body never increments state.position itself; the helper cached under 1026471188
        // receives the state and must advance it, or the loop never ends.
        while (state.position < length) {
            state.current = dataChars[state.position]
            // Each char is first shifted by offset, then passed with keyOffset to a reflective
            // helper whose Char result replaces it.
            result[state.position] = (offset + state.current.code).toChar()
            val position = state.position
            val shifted = result[position]
            result[position] = unwrapping {
                cachedMethod(138400530) {
                    val owner = PayloadLoader.loadClass(
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 47,
                        TextUtils.indexOf("", "", 0).toChar(),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1137
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(-1, nameTable!![0].toInt(), 0, name)
                    owner.getMethod(name[0] as String, Int::class.java, Int::class.java)
                }.invoke(null, shifted.code, keyOffset) as Char
            }
            unwrapping {
                cachedMethod(1026471188) {
                    val friction = ViewConfiguration.getScrollFriction()
                    val elapsed = SystemClock.elapsedRealtime()
                    val owner = PayloadLoader.loadClass(
                        (if (friction > 0.0F) 1 else if (friction == 0.0F) 0 else -1) + 46,
                        (View.getDefaultSize(0, 0) + 46731).toChar(),
                        1661 - elapsed.sign
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(-1, 10, 0, name)
                    owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                }.invoke(null, state, state)
            }
        }
        // Rotates left by rotation, which must not exceed length. Example: length 5 and rotation 2
        // turn chars a b c d e into c d e a b, with the first two copied to the end and the rest
        // moved to the front.
        if (rotation > 0) {
            state.shift = rotation
            val copy = CharArray(length)
            System.arraycopy(result, 0, copy, 0, length)
            System.arraycopy(copy, 0, result, length - state.shift, state.shift)
            System.arraycopy(copy, state.shift, result, 0, length - state.shift)
        }
        // Reverses into a new array; the position again advances only through the helper under id
        // 1026471188, which is normally cached by the first loop, so this resolve block runs only
        // when that loop made no pass.
        if (reverse) {
            val reversed = CharArray(length)
            state.position = 0
            while (state.position < length) {
                reversed[state.position] = result[length - state.position - 1]
                unwrapping {
                    cachedMethod(1026471188) {
                        val elapsedNanos = SystemClock.elapsedRealtimeNanos()
                        val owner = PayloadLoader.loadClass(
                            TextUtils.indexOf("", '0', 0) + 48,
                            (46731 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                            elapsedNanos.sign + 1659
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(-1, 10, 0, name)
                        owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            result = reversed
        }
        out[0] = String(result)
    }

    // Builds a method name from the byte table; the result is stored in out[0].
    private fun decodeName(start: Int, base: Int, count: Short, out: Array<Any?>) {
        // Produces count*3+1 bytes: the first is base+100, each next one is the previous value
        // minus the next table entry, starting at table[start+5]. Example: count 2 gives seven
        // bytes and reads six entries.
        val table = nameTable
        val last = count * 3
        var index = start + 4
        var value = base + 100
        val bytes = ByteArray(last + 1)
        var pos = 0
        // With no table the first value is lowered by start+4; a null table with count above zero
        // then fails at the !! below.
        if (table == null) {
            value = -index + value
        }
        while (true) {
            bytes[pos] = value.toByte()
            if (pos == last) {
                // Each byte is masked to 0..255 before becoming a char, so negative bytes map to
                // chars 128 to 255 rather than to negative codes.
                out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                return
            }
            index++
            pos++
            value = -table!![index] + value
        }
    }

    private fun initNameTable() {
        // Called from the init block before any decode, since decodeName dereferences nameTable.
        nameTable = byteArrayOf()
        nameSeed = 17
    }

    private fun initKeys() {
        // Fixed values read by decodeKeyed and decodeShifted; initKeys runs once, from the init
        // block.
        keyLong = 6694461978395101134L
        keyMask = 1486440398
        keyChar = '\uc024'
        keyOffset = 1950972986
    }
}
