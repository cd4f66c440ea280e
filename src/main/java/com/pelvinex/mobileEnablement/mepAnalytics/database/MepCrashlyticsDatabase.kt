/*
 * Room database of crash records. It has the same two entities and DAO types as the analytics
 * database but its own file, opened by CrashlyticsStorage, so crash and analytics queues stay
 * apart.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.pelvinex.mobileEnablement.displayCard.dao.CardDao
import com.pelvinex.mobileEnablement.displayCard.dao.EventRecordDao
import com.pelvinex.mobileEnablement.displayCard.entity.EventRecord
import com.pelvinex.mobileEnablement.displayCard.entity.QueuedEvent

/** The crash records database; Room's generated MepCrashlyticsDatabase_Impl implements it. */
@Database(entities = [QueuedEvent::class, EventRecord::class], version = 1, exportSchema = false)
abstract class MepCrashlyticsDatabase : RoomDatabase(), EventDatabase {
    abstract fun getCardDao(): CardDao

    abstract fun getTokenDao(): EventRecordDao

    /**
     * Forwards the EventDatabase accessors to the Room DAO methods, so AnalyticsStorage's queue
     * code works on this database unchanged.
     */
    override fun cardDao(): CardDao = getCardDao()

    override fun eventRecordDao(): EventRecordDao = getTokenDao()
}
