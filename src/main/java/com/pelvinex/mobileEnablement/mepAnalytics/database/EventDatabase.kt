package com.pelvinex.mobileEnablement.mepAnalytics.database

import com.pelvinex.mobileEnablement.displayCard.dao.CardDao
import com.pelvinex.mobileEnablement.displayCard.dao.EventRecordDao

/** A database of queued events and the records they belong to. */
interface EventDatabase {
    fun cardDao(): CardDao

    fun eventRecordDao(): EventRecordDao
}
