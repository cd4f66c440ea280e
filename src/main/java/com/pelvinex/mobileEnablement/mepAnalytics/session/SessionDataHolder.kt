package com.pelvinex.mobileEnablement.mepAnalytics.session

/** The analytics device session's data: the server it was started with. */
object SessionDataHolder {
    class SessionData(@Volatile var baseUrl: String = "")

    private val sessionData = SessionData()

    fun getSessionData(): SessionData = sessionData
}
