/*
 * Formats flow events and errors as single space-separated lines for the foundation Logger. Every
 * public entry funnels into one of two methods: logEvent, which prefixes the line with "event", or
 * logError, which prefixes it with "error".
 */
package com.pelvinex.mobileEnablement.pushProvisioning.helper

import com.pelvinex.mobileFoundation.dataProvider.Logger

/** Writes the flow's events, failures and crashes to the log, each as one line of its parts. */
internal object ErrorReporter {
    /**
     * A crash is logged as an event named crash, with the error and the stack trace joined by one
     * space.
     */
    fun reportCrash(error: String, stackTrace: String) = logEvent("crash", "$error $stackTrace")
    fun report(event: String, detail: String) = logEvent(event, detail)
    fun reportError(event: String, code: String, description: String, detail: String, errorCode: String? = null) =
        logError(event, code, description, detail, errorCode)
    fun reportFailure(event: String, code: String, description: String, detail: String) =
        logError(event, code, description, detail, null)
    fun reportEvent(event: String, detail: String) = logEvent(event, detail)

    /**
     * Parts are written in the order received. reportError passes code, description and detail
     * into these slots, so the line reads: event, code, description, detail, then errorCode, or an
     * empty string when it is null.
     */
    fun logError(event: String, detail: String, description: String, status: String, code: String?) {
        Logger.log("error $event $detail $description $status ${code ?: ""}")
    }

    fun logEvent(event: String, detail: String) {
        Logger.log("event $event $detail")
    }
}
