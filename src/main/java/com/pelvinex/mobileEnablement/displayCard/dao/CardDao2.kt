package com.pelvinex.mobileEnablement.displayCard.dao

import androidx.room.RoomDatabase

/** CardDao of the crash records database: the same table and queries as [TypeDaoImpl]. */
class CardDao2(db: RoomDatabase) : TypeDaoImpl(db)
