package com.pelvinex.mobileEnablement.mepAnalytics.session

/** Told the id of a device session once it has started. */
fun interface SessionCallback {
    fun onSessionStarted(sessionId: String)
}
