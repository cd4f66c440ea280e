package com.pelvinex.mobileEnablement.displayCard.dao

import com.pelvinex.mobileEnablement.displayCard.entity.EventRecord

/** Event records (the context shared by a group of events) of an events database. */
interface EventRecordDao {
    fun findByHash(hash: Int): EventRecord?

    /** Inserts the records and answers their new ids. */
    fun insertRecords(vararg records: EventRecord): List<Long>

    fun getRecords(): List<EventRecord>

    fun deleteRecord(id: Long)

    fun getRecordById(id: Long): EventRecord
}
