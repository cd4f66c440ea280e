package com.pelvinex.mobileEnablement.displayCard.dao

import androidx.room.RoomDatabase

/** EventRecordDao of the crash records database: the same table and queries as [EventDaoImpl]. */
class TokenDaoImpl(db: RoomDatabase) : EventDaoImpl(db)
