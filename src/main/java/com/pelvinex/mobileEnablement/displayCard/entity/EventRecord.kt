package com.pelvinex.mobileEnablement.displayCard.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The context shared by a group of events, stored once and found again by its hash. */
@Entity(tableName = "event_records")
class EventRecord(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val eventJson: String,
    val hash: Int,
    val approxSize: Int
)
