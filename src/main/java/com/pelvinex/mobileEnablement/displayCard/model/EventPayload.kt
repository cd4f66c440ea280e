package com.pelvinex.mobileEnablement.displayCard.model

import org.json.JSONObject

/** A batch ready to send: the ids of its queued events and the JSON sent. */
class EventPayload(
    val eventIds: MutableList<Long>,
    val payload: JSONObject
)
