/*
 * Room database of queued analytics events and their records, built by
 * AnalyticsStorage.openDatabase. It answers the EventDatabase accessors by forwarding to its own
 * Room DAO methods.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.pelvinex.mobileEnablement.displayCard.dao.CardDao
import com.pelvinex.mobileEnablement.displayCard.dao.EventRecordDao
import com.pelvinex.mobileEnablement.displayCard.entity.EventRecord
import com.pelvinex.mobileEnablement.displayCard.entity.QueuedEvent

/** The analytics events database; Room's generated MepAnalyticsDatabase_Impl implements it. */
@Database(entities = [QueuedEvent::class, EventRecord::class], version = 1, exportSchema = false)
abstract class MepAnalyticsDatabase : RoomDatabase(), EventDatabase {
    abstract fun typeDao(): CardDao

    abstract fun eventDao(): EventRecordDao

    /**
     * EventDatabase callers reach the DAOs through these forwarders, so the Room-declared method
     * names can differ from the interface's.
     */
    override fun cardDao(): CardDao = typeDao()

    override fun eventRecordDao(): EventRecordDao = eventDao()
}
