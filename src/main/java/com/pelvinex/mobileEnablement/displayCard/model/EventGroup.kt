package com.pelvinex.mobileEnablement.displayCard.model

import com.pelvinex.mobileEnablement.displayCard.entity.EventRecord
import com.pelvinex.mobileEnablement.displayCard.entity.QueuedEvent

/** Queued events that share one record, and their ids. */
class EventGroup(
    val ids: MutableList<Long>,
    val events: MutableList<QueuedEvent>,
    val record: EventRecord
)
