/*
 * Keeps analytics events in a local database queue and turns batches of them into an upload
 * payload. Each queued event points at a record row that holds a shared JSON map; records are
 * matched by a hash of that map, so callers first get an id from resolveRecordId and then pass it
 * to enqueueEvent. buildUploadPayload takes READY events, marks them SENDING and groups them by
 * record, and removeRecords or updateRecordStates then act on the event ids it returned. The
 * `ready` flag, shared by most methods, is true when the queue is treated as empty. A persisted
 * random instance id is also kept in key-value storage whose names come from the companion's
 * decode routine.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.storages

import android.content.Context
import android.graphics.PointF
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.displayCard.codec.ByteDecodeState
import com.pelvinex.mobileEnablement.displayCard.entity.EventRecord
import com.pelvinex.mobileEnablement.displayCard.entity.QueuedEvent
import com.pelvinex.mobileEnablement.displayCard.model.EventGroup
import com.pelvinex.mobileEnablement.displayCard.model.EventPayload
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsConfiguration
import com.pelvinex.mobileEnablement.mepAnalytics.database.EventDatabase
import com.pelvinex.mobileEnablement.mepAnalytics.database.EventState
import com.pelvinex.mobileEnablement.service.JsonUtil
import com.pelvinex.mobileFoundation.storage.StorageProvider
import java.lang.reflect.Method
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

internal class AnalyticsEventStorage(
    context: Context,
    private val database: EventDatabase,
    private val configuration: MepAnalyticsConfiguration
) : AnalyticsStorage2 {

    /**
     * The storage name is computed once, when the object is constructed, and the same instance
     * serves every call to getOrCreateInstanceId.
     */
    private val storage = StorageProvider.getNonSecureStorage(
        context,
        decode(intArrayOf(), null, true).intern()
    )
    /**
     * Key under which the instance id is persisted in that storage.
     */
    private val idKey = decode(intArrayOf(), "", false).intern()
    /**
     * True means the event queue is treated as empty. enqueueEvent clears it, and
     * updateEmptyState, pruneExpiredEvents and removeRecords recompute it from row counts.
     */
    private var ready = true

    /**
     * Returns the stored id if one exists. Otherwise it generates a random UUID, saves it through
     * `also` and returns it, so later calls read back the same value for as long as the storage
     * keeps it.
     */
    override fun getOrCreateInstanceId(): String {
        return storage.getString(idKey) ?: UUID.randomUUID()
            .toString()
            .also { storage.put(idKey, it) }
    }

    override fun isReady(): Boolean = ready

    /**
     * Builds one hash for the whole map by adding up a value per entry. Addition does not depend
     * on order, so the map's iteration order does not change the result, and overflow simply
     * wraps. Infix xor binds looser than `*` and `+`, so each term is ((keyHash + keyLength) * 31)
     * xor valueHash. For key "a" (hash 97, length 1) and value Int 1 (hash 1), that is 98 * 31 =
     * 3038, xor 1 = 3039.
     */
    private fun computeMapHash(map: Map<String, Any>): Int {
        var result = 0
        for ((key, value) in map) {
            result += (key.hashCode() + key.length) * 31 xor value.hashCode()
        }
        return result
    }

    /**
     * Stores the map as JSON together with its UTF-8 byte size, the current time in milliseconds
     * and the record id. Its state starts as READY, so the next buildUploadPayload can pick it up.
     */
    override suspend fun enqueueEvent(map: Map<String, Any>, recordId: Long) {
        val json = JsonUtil.convertObjectToJson(map)
        val byteCount = json.toByteArray(Charsets.UTF_8).size
        database.cardDao().insertEvents(
            QueuedEvent(
                0L,
                json,
                EventState.READY.name,
                System.currentTimeMillis(),
                byteCount,
                recordId
            )
        )
        // After an insert the queue can no longer be empty.
        ready = false
    }

    /**
     * Looks for an existing record with the same map hash and returns its id. If there is none, it
     * inserts a new record and returns the first element of the insert result. The match is made
     * on the hash alone, not on the JSON text.
     */
    override suspend fun resolveRecordId(map: Map<String, Any>): Long {
        val json = JsonUtil.convertObjectToJson(map)
        val byteCount = json.toByteArray(Charsets.UTF_8).size
        val hash = computeMapHash(map)
        return database.eventRecordDao().findByHash(hash)?.id
            ?: database.eventRecordDao().insertRecords(
                EventRecord(0L, json, hash, byteCount)
            )[0]
    }

    /**
     * Deletes every record that no event references any more. It should run after events are
     * removed, or records still in use stay only because their events remain.
     */
    override suspend fun cleanUpRecords() {
        database.eventRecordDao().getRecords().forEach { record ->
            val events = database.cardDao().getEventsByRecordId(record.id)
            // A record without any queued events is no longer needed
            if (events.isNullOrEmpty()) {
                database.eventRecordDao().deleteRecord(record.id)
            }
        }
    }

    override suspend fun updateEmptyState() {
        // Recomputes the flag from the real row count, so it is true exactly when no events are
        // queued.
        ready = database.cardDao().countEvents() == 0
    }

    override suspend fun pruneExpiredEvents() {
        // The expiry is configured in hours and converted to milliseconds. For example, 24 hours
        // gives a cutoff 86,400,000 ms before now.
        val cutoff = System.currentTimeMillis() -
            configuration.expiryTimeInHours * 3600000L
        val cardDao = database.cardDao()
        val before = cardDao.countEvents()
        val deleted = cardDao.deleteOlderThan(cutoff)
        // What remains is the count before pruning minus the rows deleted. For example, 5 before
        // and 5 deleted leaves 0, so the queue counts as empty.
        ready = before - deleted <= 0
    }

    override suspend fun buildUploadPayload(): EventPayload? {
        // Asks for READY events with 20 as the batch argument, so one payload covers at most one
        // such batch.
        val events = database.cardDao().getEventsByState(EventState.READY.name, 20)
        // Null tells the caller there is nothing to upload. In that case no state changes.
        if (events.isEmpty()) return null
        var totalSize = 0
        val pairs = mutableListOf<Pair<EventRecord, QueuedEvent>>()
        for (event in events) {
            // The record is loaded once per event, even when several events share it.
            val record = database.eventRecordDao().getRecordById(event.recordId)
            totalSize += event.approxSizeBytes + record.approxSize
            pairs.add(Pair(record, event))
        }
        // Group the events by the record they belong to and mark them as being sent
        val groups = HashMap<Long, EventGroup>()
        val sendingEvents = mutableListOf<QueuedEvent>()
        for ((record, event) in pairs) {
            // The first event of a record creates its group. Later events append to both ids and
            // events, so the two lists stay parallel.
            if (groups.containsKey(record.id)) {
                groups[record.id]?.ids?.add(event.id)
                groups[record.id]?.events?.add(event)
            } else {
                groups[record.id] = EventGroup(mutableListOf(event.id), mutableListOf(event), record)
            }
            // Events are marked SENDING in memory and then written back in one batch call. Without
            // this, the next call would select the same READY events again and send them twice.
            event.state = EventState.SENDING.name
            sendingEvents.add(event)
        }
        database.cardDao().updateEvents(*sendingEvents.toTypedArray())
        val groupList = mutableListOf<EventGroup>()
        // HashMap does not define an iteration order, so the order of groups, and of the ids that
        // follow them, can differ between runs.
        for ((_, group) in groups) {
            groupList.add(group)
        }
        return buildPayload(groupList)
    }

    /**
     * Deletes queued events by their ids and adds up the rows each delete reports. The flag then
     * follows from the difference. For example, 10 queued and 3 removed leaves 7, so the queue is
     * not empty.
     */
    override suspend fun removeRecords(list: List<Long>) {
        val total = database.cardDao().countEvents()
        var removed = 0
        list.forEach { id ->
            removed += database.cardDao().deleteById(id)
        }
        ready = total - removed <= 0
    }

    /**
     * Sets each listed event to the given state with one update per id, for example to move
     * SENDING events back to another state.
     */
    override suspend fun updateRecordStates(list: List<Long>, state: EventState) {
        val cardDao = database.cardDao()
        list.forEach { id ->
            cardDao.updateState(id, state.name)
        }
    }

    /**
     * Builds one root JSON object holding an array with one object per group. Each group object
     * carries the record's parsed JSON and an array of its events' parsed JSON, under keys
     * produced by decode. The event ids of all groups are gathered in group order and returned
     * with the root object in the EventPayload.
     */
    private fun buildPayload(groups: List<EventGroup>): EventPayload {
        val rootObj = JSONObject()
        val ids = mutableListOf<Long>()
        val groupsArray = JSONArray()
        groups.forEach { group ->
            val groupObj = JSONObject()
            group.ids.forEach { id -> ids.add(id) }
            val eventsArray = JSONArray()
            group.events.forEach { event ->
                eventsArray.put(JSONObject(event.eventJson))
            }
            groupObj.put(
                decode(intArrayOf(), "", true).intern(),
                JSONObject(group.record.eventJson)
            )
            groupObj.put(decode(intArrayOf(), "", true).intern(), eventsArray)
            groupsArray.put(groupObj)
        }
        rootObj.put(decode(intArrayOf(), "", false).intern(), groupsArray)
        return EventPayload(ids, rootObj)
    }

    /**
     * Holds the character and byte tables and the helpers that rebuild strings from them at
     * runtime.
     */
    companion object {
        private val cipherChars: CharArray? = charArrayOf()
        private val methodNameBytes: ByteArray? = byteArrayOf()

        /**
         * Maps a value to -1, 0 or 1 by its sign.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        /**
         * NaN fails both comparisons, so it gives -1.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * As with the Float version, NaN gives -1.
         */
        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        /**
         * Rebuilds an obfuscated string from the shared character table.
         */
        private fun decode(data: IntArray, mask: String?, reverse: Boolean): String {
            // The mask is optional. When present, each of its bytes selects which of two
            // per-character transforms is applied at the same position.
            val maskBytes = mask?.toByteArray(charset(""))
            val state = ByteDecodeState()
            // The first four ints of data are the start index in the table, the slice length, a
            // character shift and a rotation amount.
            val start = data[0]
            val length = data[1]
            val shift = data[2]
            val rotation = data[3]
            var table = cipherChars
            // When the table exists, every character is first mapped through a method that is
            // loaded by reflection and cached under a fixed key, so the lookup happens only once.
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    mapped[index] = try {
                        var method = PayloadLoader.methodCache[-593899343]
                        if (method == null) {
                            val loaderClass = PayloadLoader.loadClass(
                                signOf(ViewConfiguration.getZoomControlsTimeout()) + 45,
                                signOf(PointF.length(0.0f, 0.0f)).toChar(),
                                signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 187
                            ) as Class<*>
                            method = loaderClass.getMethod(
                                methodName(-1, 0, 0x37),
                                Int::class.javaPrimitiveType
                            )
                            PayloadLoader.methodCache[-593899343] = method
                        }
                        (method as Method).invoke(null, table[index].code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause when there is one, so the caller sees the error
                        // thrown inside the reflective call rather than its wrapper.
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }
            var chars = CharArray(length)
            // Takes `length` characters starting at `start` from the mapped table.
            System.arraycopy(table, start, chars, 0, length)
            if (maskBytes != null) {
                val masked = CharArray(length)
                state.position = 0
                var previous = '\u0000'
                while (state.position < length) {
                    val position = state.position
                    val current = chars[state.position]
                    // Both branches pass the current character and the previously produced
                    // character, so each output depends on the one before it.
                    if (maskBytes[state.position].toInt() == 1) {
                        masked[position] = try {
                            var method = PayloadLoader.methodCache[-256864318]
                            if (method == null) {
                                val loaderClass = PayloadLoader.loadClass(
                                    View.getDefaultSize(0, 0) + 55,
                                    (57449 - signOf(PointF.length(0.0f, 0.0f))).toChar(),
                                    signOf(Process.getElapsedCpuTime()) + 607
                                ) as Class<*>
                                method = loaderClass.getMethod(
                                    methodName(-1, 0, 0),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                PayloadLoader.methodCache[-256864318] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        masked[position] = try {
                            var method = PayloadLoader.methodCache[1451363763]
                            if (method == null) {
                                val loaderClass = PayloadLoader.loadClass(
                                    signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 47,
                                    (ExpandableListView.getPackedPositionChild(0L) + 26300).toChar(),
                                    1753 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                                ) as Class<*>
                                method = loaderClass.getMethod(
                                    methodName(-1, 0, 2),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                PayloadLoader.methodCache[1451363763] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    previous = masked[state.position]
                    try {
                        var method = PayloadLoader.methodCache[-380311397]
                        if (method == null) {
                            val loaderClass = PayloadLoader.loadClass(
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 55,
                                (21486 - signOf(ExpandableListView.getPackedPositionForGroup(0))).toChar(),
                                (ViewConfiguration.getScrollBarSize() shr 8) + 389
                            ) as Class<*>
                            method = loaderClass.getMethod(
                                methodName(-1, 0, 6),
                                Any::class.java,
                                Any::class.java
                            )
                            PayloadLoader.methodCache[-380311397] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = masked
            }
            // Rotates left by `rotation`. For example, "ABCDE" with rotation 2 becomes "CDEAB".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reverses the characters. For example, "CDEAB" becomes "BAEDC".
            if (reverse) {
                val reversed = CharArray(length)
                state.position = 0
                while (state.position < length) {
                    reversed[state.position] = chars[length - state.position - 1]
                    state.position = state.position + 1
                }
                chars = reversed
            }
            // Subtracts `shift` from every character code. For example, 'D' with shift 1 becomes
            // 'C'.
            if (shift > 0) {
                state.position = 0
                while (state.position < length) {
                    chars[state.position] = chars[state.position] - shift
                    state.position = state.position + 1
                }
            }
            return String(chars)
        }

        /**
         * Rebuilds the name of a reflectively called method from the byte table.
         */
        private fun methodName(offset: Int, size: Short, seed: Byte): String {
            // Produces size * 3 + 1 bytes. The first byte is seed + 67, and each later byte is the
            // running value minus the next table byte, read as ISO-8859-1. With size 0 only that
            // first byte is written and the table is never read.
            var value = seed + 67
            var index = offset + 4
            val table = methodNameBytes
            val length = size * 3 + 1
            val out = ByteArray(length)
            if (table == null) {
                value = index - length
            }
            var count = 0
            while (true) {
                out[count++] = value.toByte()
                index++
                if (count == length) {
                    return String(out, Charsets.ISO_8859_1)
                }
                // The index is advanced before this read, so the first table byte used is at
                // offset + 5.
                value -= table!![index]
            }
        }
    }
}
