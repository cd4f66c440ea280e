/*
 * Wraps an AnalyticsStorage2 queue over a Room database. open() must run before any other method,
 * since each reaches the lateinit queue and would throw otherwise. store() builds a record map
 * from the instance id, MepAnalyticsGateway.globalUserProperties and the device context if any,
 * resolves it to a record id, and enqueues the event under it. Subclasses change only the database
 * open() builds.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.storages

import android.content.Context
import androidx.room.Room
import com.pelvinex.mobileEnablement.displayCard.model.DeviceContext
import com.pelvinex.mobileEnablement.displayCard.model.EventPayload
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsConfiguration
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsGateway
import com.pelvinex.mobileEnablement.mepAnalytics.database.EventDatabase
import com.pelvinex.mobileEnablement.mepAnalytics.database.EventState
import com.pelvinex.mobileEnablement.mepAnalytics.database.MepAnalyticsDatabase

/**
 * The storage of analytics events: the queue in the analytics database, opened by open(). Each event is stored with
 * a record of the context it was tracked in (device session, user properties, instance id).
 */
open class AnalyticsStorage(
    protected val context: Context,
    private val configuration: MepAnalyticsConfiguration
) {

    private lateinit var queue: AnalyticsStorage2

    protected open fun openDatabase(): EventDatabase =
        Room.databaseBuilder(context, MepAnalyticsDatabase::class.java, "mep_analytics.db").build()

    fun open() {
        queue = AnalyticsEventStorage(context, openDatabase(), configuration)
    }

    suspend fun cleanUp() {
        queue.pruneExpiredEvents()
        queue.cleanUpRecords()
    }

    suspend fun restore() {
        queue.updateEmptyState()
    }

    suspend fun store(properties: Map<String, Any>, deviceContext: DeviceContext?) {
        val record = mutableMapOf<String, Any>("instanceId" to queue.getOrCreateInstanceId())
        // User properties are put after instanceId, so a global property named instanceId replaces
        // it in the record.
        record.putAll(MepAnalyticsGateway.globalUserProperties)
        deviceContext?.let { record["deviceContext"] = it }
        queue.enqueueEvent(properties, queue.resolveRecordId(record))
    }

    suspend fun getBatch(): EventPayload? = queue.buildUploadPayload()

    suspend fun delete(eventIds: List<Long>) {
        queue.removeRecords(eventIds)
    }

    suspend fun updateState(eventIds: List<Long>, state: EventState) {
        queue.updateRecordStates(eventIds, state)
    }

    /**
     * Answers from the queue's isReady, which reports true when no event is queued.
     */
    fun isEmpty(): Boolean = queue.isReady()
}
