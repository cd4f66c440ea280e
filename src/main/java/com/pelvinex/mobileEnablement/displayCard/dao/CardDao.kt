package com.pelvinex.mobileEnablement.displayCard.dao

import com.pelvinex.mobileEnablement.displayCard.entity.QueuedEvent

/** Queued events of an events database. */
interface CardDao {
    fun insertEvents(vararg events: QueuedEvent)

    fun getEventsByRecordId(recordId: Long): List<QueuedEvent>

    fun countEvents(): Int

    /** Deletes the events queued before [cutoff] (epoch millis) and answers how many. */
    fun deleteOlderThan(cutoff: Long): Int

    /** The oldest [limit] events in [state]. */
    fun getEventsByState(state: String, limit: Int): List<QueuedEvent>

    fun updateEvents(vararg events: QueuedEvent)

    fun deleteById(id: Long): Int

    fun updateState(id: Long, state: String)
}
