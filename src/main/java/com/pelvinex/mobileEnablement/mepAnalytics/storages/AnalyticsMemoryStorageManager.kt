package com.pelvinex.mobileEnablement.mepAnalytics.storages

import com.pelvinex.mobileEnablement.mepAnalytics.EventType

/** Holds the events tracked before the engine has started, until it flushes them. */
object AnalyticsMemoryStorageManager {

    class Event(val properties: Map<String, Any>, val eventType: EventType)

    private val events = mutableListOf<Event>()

    @Synchronized
    fun add(properties: Map<String, Any>, eventType: EventType) {
        events.add(Event(properties, eventType))
    }

    @Synchronized
    fun getEvents(): List<Event> = events.toList()

    @Synchronized
    fun clear() {
        events.clear()
    }
}
