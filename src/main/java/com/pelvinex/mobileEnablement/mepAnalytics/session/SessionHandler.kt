package com.pelvinex.mobileEnablement.mepAnalytics.session

/** Starts and ends the device session analytics are sent under. */
interface SessionHandler {
    suspend fun endSession()

    suspend fun startSession()
}
