package com.pelvinex.mobileEnablement.mepAnalytics

/** The kinds of event the engine keeps, each in its own storage. */
enum class EventType {
    CRASHLYTICS,
    ANALYTICS
}
