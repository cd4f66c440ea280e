/*
 * Runs one process-wide analytics engine that sends tracked events into per-type storages and
 * uploads them in batches on a timer. start stores the storages, runtime context, API client and
 * credentials, opens and restores each storage, and only then replays events that track held in
 * AnalyticsMemoryStorageManager before start finished. The scheduler calls sendBatch, which first
 * makes sure a device session exists through DeviceSessionManager and then sends at most one
 * storage batch per call. It deletes or re-queues that batch's events depending on the response.
 * The session callback fills deviceContext, which later store calls attach to each event.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.engines

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.displayCard.storage.ApiClient
import com.pelvinex.mobileEnablement.displayCard.codec.ArrayDecodeState
import com.pelvinex.mobileEnablement.displayCard.codec.CharState
import com.pelvinex.mobileEnablement.displayCard.model.AppCredentials
import com.pelvinex.mobileEnablement.displayCard.model.DeviceContext
import com.pelvinex.mobileEnablement.displayCard.model.RuntimeContext
import com.pelvinex.mobileEnablement.displayCard.network.EventsService
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.displayCard.scheduler.IntervalScheduler
import com.pelvinex.mobileEnablement.displayCard.scheduler.Scheduler
import com.pelvinex.mobileEnablement.mepAnalytics.EventType
import com.pelvinex.mobileEnablement.mepAnalytics.database.EventState
import com.pelvinex.mobileEnablement.mepAnalytics.session.DeviceSessionManager
import com.pelvinex.mobileEnablement.mepAnalytics.session.SessionCallback
import com.pelvinex.mobileEnablement.mepAnalytics.storages.AnalyticsMemoryStorageManager
import com.pelvinex.mobileEnablement.mepAnalytics.storages.AnalyticsStorage
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import java.lang.reflect.Method
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Object for initializes event engine and performs event tracking
 */
object MepAnalyticsEngine {

    /**
     * Created in start only when a runtime context is given; while it stays null, tickTimer and
     * setEnabled(false) have nothing to start or stop.
     */
    private var timer: Scheduler? = null
    /**
     * Becomes true only at the end of start, after storages are prepared; until then track buffers
     * events in memory and sendBatch returns false.
     */
    var started   = false
    /**
     * Each event type maps to a pair whose second element is the storage that receives that type's
     * events and supplies its batches; when this is null, stores and batches are skipped.
     */
    private var eventStorages : Map<EventType, Pair<EventProcessor, AnalyticsStorage>>?    = null
    private var sessionConfig: RuntimeContext?                                = null
    private var apiClient  : ApiClient?                                   = null
    private var credentials : AppCredentials?                                 = null
    /**
     * Gates only tickTimer; track and sendBatch do not read it, so a running batch still completes
     * after disabling.
     */
    private var enabled       = true
    /**
     * Stays null until the session callback in startSession runs, so events stored before that are
     * stored with a null context.
     */
    private var deviceContext : DeviceContext?                            = null

    // String decoding state
    private val charTable: CharArray = charArrayOf()
    /**
     * Passed as the second argument of the per-character reflective call in decodeShifted.
     */
    private val charKey = 1950973178
    private val useCharInput = true
    /**
     * Passed through a reflective call in decodeTable to get the value subtracted from each table
     * entry.
     */
    private val tableKey = 736383906
    /**
     * Because this is true, decodeTable always takes the byte branch and returns there; the char
     * and code-array branches run only when it is false.
     */
    private val useByteInput = true
    /**
     * Read by decodeName as a sequence of step values, starting at index 4 - offset * 3.
     */
    private val nameBytes: ByteArray = byteArrayOf()

    /**
     * Runs at most once: a second call returns at the guard, even with different arguments. Fields
     * are assigned before the storages are opened, so the timer callback and replayed events find
     * them set.
     */
    suspend fun start(
        eventStorages: Map<EventType, Pair<EventProcessor, AnalyticsStorage>>?,
        sessionConfig: RuntimeContext?,
        apiClient      : ApiClient?,
        credentials    : AppCredentials?
    ) {
        if (started) return

        this@MepAnalyticsEngine.sessionConfig = sessionConfig
        this@MepAnalyticsEngine.eventStorages = eventStorages
        this.apiClient      = apiClient
        this.credentials    = credentials

        // Init timer with a callback that triggers batch sending
        sessionConfig?.let {
            // The configured interval is in seconds and the scheduler takes milliseconds, so 30
            // becomes 30000; the 1000L keeps the product a Long. The scheduler is only built here;
            // tickTimer starts it.
            timer = IntervalScheduler(
                it.configuration.getTimerIntervalInSecond() * 1000L,
                { sendBatch() },
                {}
            )
        }

        // Start storages
        if (eventStorages == null) {
            // With no storages the engine is still marked started and the memory buffer is
            // replayed. Replayed events reach track's started branch, find no storage and are
            // dropped, and checkStorages finds nothing to upload.
            started = true
            flushStoredEvents()
            checkStorages()
            return
        }

        // Each storage is opened, cleaned up and restored in that order, before started is set, so
        // events replayed afterwards land in prepared storages.
        eventStorages.forEach { (_, pair) ->
            pair.second.open()
            pair.second.cleanUp()
            pair.second.restore()
        }
        // Must be set before flushStoredEvents: while it is false, track would put each replayed
        // event back into the memory buffer instead of storing it.
        started = true

        // Replayed stores run in coroutines launched on Dispatchers.IO, so they may not have
        // reached storage yet when checkStorages checks for pending events.
        flushStoredEvents()
        checkStorages()
    }

    /**
     * Tracking events
     */
    fun track(properties: Map<String, Any>, eventType: EventType) {
        // Before start completes, the event is kept in memory and passed through track again by
        // flushStoredEvents once started is true.
        if(!started) {
            val message = arrayOfNulls<Any>(1)
            // decodeTable writes its result into the one-slot array, and that string is logged.
            decodeTable(127 - View.MeasureSpec.makeMeasureSpec(0, 0), null, null, "", message)
            Logger.log((message[0] as String).intern())
            AnalyticsMemoryStorageManager.add(properties, eventType)
            return
        }

        val message = arrayOfNulls<Any>(1)
        decodeTable(Color.argb(0, 0, 0, 0) + 127, null, null, "", message)
        Logger.log((message[0] as String).intern())
        // Track event to storage
        CoroutineScope(Dispatchers.IO).launch {
            // Each call launches its own IO coroutine, so track returns at once and stores from
            // separate calls are not ordered. An unknown event type or null storages skip the
            // store through the safe calls.
            eventStorages?.get(eventType)?.second?.store(properties, deviceContext)
        }
    }

    /**
     * Does nothing when disabled or when no timer was built; otherwise it asks the scheduler to
     * start, whose callback runs sendBatch.
     */
    private fun tickTimer() {
        if (!enabled) return
        val message = arrayOfNulls<Any>(1)
        decodeTable((ViewConfiguration.getKeyRepeatDelay() shr 16) + 127, null, null, "", message)
        Logger.log((message[0] as String).intern())
        timer?.start()
    }

    /**
     * Returns true when it sent a batch or started or deferred session work, and false when the
     * engine is not started, has no storages, or no storage produced a batch. A session check
     * comes before any sending, so no batch goes out without a session.
     */
    suspend fun sendBatch(): Boolean {
        if (!started || sessionConfig == null) {
            val message = arrayOfNulls<Any>(1)
            decodeTable(KeyEvent.keyCodeFromString("") + 127, null, null, "", message)
            Logger.log((message[0] as String).intern())
            return false
        }

        // While a session request is still in flight, nothing is sent; the true result counts as
        // progress and the batch waits for a later call.
        if (DeviceSessionManager.isSessionPending()) {
            val message = arrayOfNulls<Any>(1)
            decodeTable(128 - SystemClock.elapsedRealtime().compareTo(0L), null, null, "", message)
            Logger.log((message[0] as String).intern())
            return true
        }

        // Without a session, this call only starts one and returns; events are sent on a later
        // call, after the callback has filled deviceContext.
        if (!DeviceSessionManager.hasSession()) {
            val message = arrayOfNulls<Any>(1)
            decodeTable(ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 126, null, null, "", message)
            Logger.log((message[0] as String).intern())
            startSession()
            return true
        }

        val storages = eventStorages ?: return false

        // Only the first storage that has a batch is sent
        for ((_, pair) in storages) {
            val storage = pair.second
            // Get events batch
            val batchEvent = storage.getBatch() ?: continue

            // Send data to the events service
            val batchContext = sessionConfig ?: continue
            // A new service is built for each batch from the context's environment and HTTP
            // configuration.
            val eventsService = EventsService(
                batchContext.environmentConfiguration,
                batchContext.httpConfiguration
            )

            Logger.log("" + batchEvent.payload)
            val result = eventsService.send(
                batchEvent.payload
            )

            // Success deletes the sent events. Failures with status 400, 413 or 422 also delete
            // them, so that batch is not retried; any other failure resets them to READY so a
            // later getBatch can return them again. Any other result leaves them in whatever state
            // getBatch put them.
            when (result) {
                is NetworkResult.Success -> {
                    storage.delete(batchEvent.eventIds)
                }
                is NetworkResult.Failure -> {
                    when (result.error.getStatusCode()) {
                        400, 413, 422 -> storage.delete(batchEvent.eventIds)
                        else     -> storage.updateState(batchEvent.eventIds, EventState.READY)
                    }
                }
                else -> {}
            }
            // Returns true after the first batch whatever the network outcome, so one call uploads
            // at most one batch.
            return true
        }
        // Reached when every storage returned no batch, or when the context turned null during the
        // loop.
        return false
    }


    // region -------------------------------------------------------------------- Private methods

    /**
     * Starts managing a session with a configuration
     */
    private suspend fun startSession() {
        // Returns without starting a session when the context or API client is missing;
        // deviceContext then stays null. Otherwise the callback replaces deviceContext with one
        // built from the new session id.
        val batchContext  = sessionConfig ?: return
        val api           = apiClient ?: return

        // Call session manager
        DeviceSessionManager.startSession(
            batchContext.environmentConfiguration,
            batchContext.httpConfiguration,
            api,
            SessionCallback { sessionId -> deviceContext = buildSessionContext(sessionId) }
        )
    }

    /**
     * Build a session context obj from app and device info
     * @param sessionId
     * @return the session context
     */
    private fun buildSessionContext(sessionId: String): DeviceContext {
        // Get app info

        val appId   = credentials?.versionCode ?: ""
        // Missing credentials or fields give empty strings, so the DeviceContext is always built.
        // versionCode becomes the app id, installerPackageName goes into partnerIndustryCode, and
        // versionName goes into partnerIndustrySubCode.
        val appName       = credentials?.appName ?: ""
        val appBundleId        = credentials?.installerPackageName ?: ""
        val appVersion  = credentials?.versionName ?: ""

        // Get device info
        val deviceId                   = Build.MODEL
        val osVersion                  = Build.VERSION.RELEASE
        val scrollFriction             = ViewConfiguration.getScrollFriction()
        val version                    = arrayOfNulls<Any>(1)
        // The length, shift and rotation arguments are built from platform values, and the decoded
        // string becomes sdkVersion.
        decodeShifted(
            "",
            4 - KeyEvent.getModifierMetaStateMask().toByte(),
            238 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
            false,
            4 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
            version
        )
        // The decoded string is interned, so equal values share one instance.
        val sdkVersion                 = (version[0] as String).intern()
        // Only the country part of the default locale is kept, which is empty when the locale has
        // no country.
        val deviceCountryCode          = Locale.getDefault().country

        return DeviceContext(
            partnerMobileSessionId        = sessionId,
            partnerAppId                  = appId,
            partnerAppName                = appName,
            partnerIndustryCode           = appBundleId,
            partnerIndustrySubCode        = appVersion,
            deviceId                      = deviceId,
            osVersion                     = osVersion,
            sdkVersion                    = sdkVersion,
            deviceCountryCode             = deviceCountryCode
        )
    }

    /**
     * Flushes stored events and tracks them
     */
    private fun flushStoredEvents() {
        // Called from start only after started is true, so each replayed event is stored rather
        // than buffered again.
        val message = arrayOfNulls<Any>(1)
        decodeTable(TextUtils.indexOf("", '0') + 128, null, null, "", message)
        Logger.log((message[0] as String).intern())

        AnalyticsMemoryStorageManager.getEvents().forEach { event ->
            track(event.properties, event.eventType)
        }
        // The buffer is cleared only after every buffered event has been passed to track.
        AnalyticsMemoryStorageManager.clear()
    }

    /**
     * Enables/disables event engine
     * @param enabled
     */
    fun setEnabled(enabled: Boolean) {
        Logger.log("" + enabled)
        this@MepAnalyticsEngine.enabled = enabled
        // Disabling stops the scheduler. Enabling does not start it directly: checkStorages starts
        // it only when some storage still holds events.
        if (!enabled) timer?.stop() else checkStorages()
    }

    /**
     * Starts the timer when any storage still holds events
     */
    private fun checkStorages() {
        // The timer is started only if at least one storage reports that it is not empty; null
        // storages count as empty.
        if (eventStorages?.entries?.find { !it.value.second.isEmpty() } != null) {
            val complexValue = TypedValue.complexToFloat(0)
            val message = arrayOfNulls<Any>(1)
            decodeTable(
                (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1) + 127,
                null, null, "", message
            )
            Logger.log((message[0] as String).intern())
            // tickTimer still checks enabled, so a disabled engine logs here but does not start
            // the timer.
            tickTimer()
        } else {
            val message = arrayOfNulls<Any>(1)
            decodeTable(TextUtils.indexOf("", '0') + 128, null, null, "", message)
            Logger.log((message[0] as String).intern())
        }
    }

    /**
     * Decodes an obfuscated string by shifting, rotating and optionally reversing its characters
     */
    private fun decodeShifted(encoded: String?, length: Int, shift: Int, reverse: Boolean, rotation: Int, out: Array<Any?>) {
        // Builds length characters. For each index, the source character plus shift is passed with
        // charKey to a static (int, int) method found by reflection, and the returned char is
        // stored. The source must be non-null and hold at least length characters when length is
        // positive, or this throws.
        val source = encoded?.toCharArray()
        val state = CharState()
        var chars = CharArray(length)
        state.index = 0
        // Nothing in this loop changes state.index except the second reflective call, which
        // receives the state, so that call must move the index forward for the loop to end.
        while (state.index < length) {
            state.current = source!![state.index]
            chars[state.index] = (shift + state.current.code).toChar()
            val position = state.index
            val current = chars[position]
            val key = charKey
            val decoded = try {
                // Reflected methods are cached in PayloadLoader.methodCache under a fixed integer
                // key, so each class and method lookup happens once; invocation errors are
                // rethrown as their cause, so callers see the exception thrown inside the method.
                var method = PayloadLoader.methodCache.get(138400530)
                if (method == null) {
                    val type = PayloadLoader.loadClass(
                        TextUtils.indexOf("", "", 0) + 47,
                        View.combineMeasuredStates(0, 0).toChar(),
                        1137 - TextUtils.indexOf("", "", 0, 0)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0xc, 0, name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    PayloadLoader.methodCache.put(138400530, method)
                }
                (method as Method).invoke(null, current.code, key) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            chars[position] = decoded
            try {
                var method = PayloadLoader.methodCache.get(1026471188)
                if (method == null) {
                    val type = PayloadLoader.loadClass(
                        47 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        (46731 - View.MeasureSpec.getMode(0)).toChar(),
                        1661 - SystemClock.elapsedRealtimeNanos().compareTo(0L)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0xb, 0, name)
                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    PayloadLoader.methodCache.put(1026471188, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Rotates left by rotation places: with length 5 and rotation 2, "abcde" is copied so that
        // "ab" moves to positions 3 and 4 and "cde" moves to 0 to 2, giving "cdeab". rotation must
        // not exceed length.
        if (rotation > 0) {
            state.rotation = rotation
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
            System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
        }
        // Writes the characters back to front, so "cdeab" becomes "baedc"; the reflective call
        // again moves state.index forward.
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                reversed[state.index] = chars[length - state.index - 1]
                try {
                    var method = PayloadLoader.methodCache.get(1026471188)
                    if (method == null) {
                        val type = PayloadLoader.loadClass(
                            (ViewConfiguration.getEdgeSlop() shr 16) + 47,
                            (46731 - TextUtils.getTrimmedLength("")).toChar(),
                            1660 - (ViewConfiguration.getScrollBarSize() shr 8)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0xb, 0, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        PayloadLoader.methodCache.put(1026471188, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = reversed
        }
        out[0] = String(chars)
    }

    /**
     * Decodes an obfuscated string through the character table
     */
    private fun decodeTable(offset: Int, encoded: String?, codes: IntArray?, encodedBytes: String?, out: Array<Any?>) {
        // First passes each charTable entry through a reflective single-int method to build a
        // translated table. It then gets a key from tableKey and maps each input element, read
        // from last to first, to the table entry at that element shifted by offset, minus the key.
        // Output order is therefore the reverse of input order.
        val bytes = encodedBytes?.toByteArray(charset(""))
        val source = encoded?.toCharArray()
        val state = ArrayDecodeState()
        val sourceTable = charTable
        val table = CharArray(sourceTable.size)
        for (index in sourceTable.indices) {
            val current = sourceTable[index]
            val decoded = try {
                var method = PayloadLoader.methodCache.get(1645692776)
                if (method == null) {
                    val type = PayloadLoader.loadClass(
                        KeyEvent.normalizeMetaState(0) + 47,
                        (TextUtils.indexOf("", "", 0) + 47809).toChar(),
                        1613 - ((Process.getThreadPriority(0) + 20) shr 6)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 2, 0, name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    PayloadLoader.methodCache.put(1645692776, method)
                }
                (method as Method).invoke(null, current.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            table[index] = decoded
        }
        val key = try {
            var method = PayloadLoader.methodCache.get(653101950)
            if (method == null) {
                val type = PayloadLoader.loadClass(
                    47 - View.MeasureSpec.getMode(0),
                    ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 26299).toChar(),
                    1753 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                ) as Class<*>
                val name = arrayOfNulls<Any>(1)
                decodeName(0, 0, 0, name)
                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                PayloadLoader.methodCache.put(653101950, method)
            }
            (method as Method).invoke(null, tableKey) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // The byte branch adds offset to each byte to index the table. The char and code branches
        // subtract offset instead. A resulting index outside the table throws.
        if (useByteInput) {
            state.length = bytes!!.size
            val chars = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Output position i reads input position length - 1 - i: for three inputs,
                // position 0 uses the last input and position 2 the first.
                chars[state.index] = (table[bytes[state.length - 1 - state.index] + offset].code - key).toChar()
                try {
                    var method = PayloadLoader.methodCache.get(274625570)
                    if (method == null) {
                        method = (PayloadLoader.loadClass(
                            TextUtils.lastIndexOf("", '0', 0) + 48,
                            Color.argb(0, 0, 0, 0).toChar(),
                            (Process.myTid() shr 22) + 2601
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        PayloadLoader.methodCache.put(274625570, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars)
            return
        }
        if (useCharInput) {
            state.length = source!!.size
            val chars = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                chars[state.index] = (table[source[state.length - 1 - state.index].code - offset].code - key).toChar()
                try {
                    var method = PayloadLoader.methodCache.get(274625570)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (PayloadLoader.loadClass(
                            48 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
                            ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                            2601 - Drawable.resolveOpacity(0, 0)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        PayloadLoader.methodCache.put(274625570, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars)
            return
        }
        // Unlike the other branches, this loop moves the index itself, one step per element,
        // without a reflective call.
        var next = 0
        state.length = codes!!.size
        val chars = CharArray(state.length)
        while (true) {
            state.index = next
            if (state.index >= state.length) {
                break
            }
            chars[state.index] = (table[codes[state.length - 1 - state.index] - offset].code - key).toChar()
            next = state.index + 1
        }
        out[0] = String(chars)
    }

    /**
     * Decodes the name of a reflectively looked-up method
     */
    private fun decodeName(count: Int, start: Int, offset: Int, out: Array<Any?>) {
        // Fills a byte array whose first value is 121 - start; each later value subtracts the next
        // step from nameBytes. The size is 1 - count * 4, so with count 0 the loop writes one byte
        // and returns before reading nameBytes.
        var value = 121 - start
        var position = 4 - offset * 3
        val data = nameBytes
        val size = 1 - count * 4
        val result = ByteArray(size)
        var index = 0
        while (true) {
            val next = index + 1
            result[index] = value.toByte()
            if (next == size) {
                // The String(bytes, hibyte) constructor with hibyte 0 turns each byte into a char
                // with a zero high byte.
                out[0] = java.lang.String(result, 0).toString()
                return
            }
            value += -data[position]
            position++
            index = next
        }
    }

    // endregion

}
