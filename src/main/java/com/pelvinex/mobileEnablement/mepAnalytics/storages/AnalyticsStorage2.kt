package com.pelvinex.mobileEnablement.mepAnalytics.storages

import com.pelvinex.mobileEnablement.displayCard.model.EventPayload
import com.pelvinex.mobileEnablement.mepAnalytics.database.EventState

/** The queue of events kept in an events database. */
internal interface AnalyticsStorage2 {
    fun getOrCreateInstanceId(): String

    /** True when no event is queued. */
    fun isReady(): Boolean

    suspend fun enqueueEvent(map: Map<String, Any>, recordId: Long)

    suspend fun resolveRecordId(map: Map<String, Any>): Long

    suspend fun cleanUpRecords()

    suspend fun updateEmptyState()

    suspend fun pruneExpiredEvents()

    suspend fun buildUploadPayload(): EventPayload?

    suspend fun removeRecords(list: List<Long>)

    suspend fun updateRecordStates(list: List<Long>, state: EventState)
}
