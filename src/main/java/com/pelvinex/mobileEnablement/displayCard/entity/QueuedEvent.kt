package com.pelvinex.mobileEnablement.displayCard.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** An event waiting to be sent, with the record (shared context) it belongs to. */
@Entity(tableName = "queued_events")
class QueuedEvent(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val eventJson: String,
    var state: String,
    val createdAt: Long,
    val approxSizeBytes: Int,
    val recordId: Long
)
