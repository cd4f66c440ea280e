package com.pelvinex.mobileEnablement.module.inAppCore

/** Where the in-app core's device registration stands. */
sealed class RegistrationState {
    object Idle : RegistrationState()
    object InitialState : RegistrationState()
    object EmptyAppIdState : RegistrationState()
    class RegistrationFailedState(private val reason: String?) : RegistrationState() {
        fun reason(): String? = reason
    }
}

/** The configuration the in-app core runs with. */
data class InAppConfig(val environment: String, val appId: String, val otherInfo: Map<String, Any?>? = null)

/** The outcome of the integrity check. */
sealed class TokenResult {
    object IntegritySucceeded : TokenResult()
    class IntegrityFailed(val reason: String?) : TokenResult()
}

/** Told shortly before the session's token expires. */
interface ExpiryCallback {
    fun tokenExpiring(expiresIn: Long)
}

/** The job that tracks the session token's expiry. */
interface InAppCoreCallbacks {
    fun startExpiryJob(expiresIn: Long, callback: ExpiryCallback)
    fun cancelExpiryJob()
    fun isExpiryJobActive(): Boolean
}
