package com.pelvinex.mobileEnablement.mepAnalytics.database

/** The state of a queued event: ready to be sent, or in a batch being sent. */
enum class EventState {
    READY,
    SENDING
}
