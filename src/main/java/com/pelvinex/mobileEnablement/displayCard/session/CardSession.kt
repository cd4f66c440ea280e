/*
 * Starts the in-app core's session. CardSession posts the app id, nonce, client credentials,
 * profile and retry flag to the sessions endpoint. It stores any returned session token in
 * InAppSessionManager and reports the outcome to a CardCallback. SessionFactory builds it with a
 * client for the environment that CardSessionManager gives. A server refusal is reported apart
 * from other failures, so the callback can tell a denied device from one that failed to
 * authenticate.
 */
package com.pelvinex.mobileEnablement.displayCard.session

import com.pelvinex.mobileEnablement.displayCard.network.InAppCoreClient
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.module.inAppCore.CardSessionManager
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSessionManager
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

/** Told whether the in-app core's session started. */
interface CardCallback {
    fun onInitializeSuccess(envConfig: String)
    fun onInitializeFailure(errorType: VICErrorType, reason: String?)
}

/** Starts the in-app core's session with the card network for an attested device. */
class CardSession internal constructor(
    private val appConfig: CardSessionManager.AppConfig,
    private val client: InAppCoreClient,
    private val callback: CardCallback,
) {
    suspend fun start(nonce: String, clientId: String, apiKey: String, profileId: String, isRetry: Boolean) {
        val body = mapOf(
            "appId" to appConfig.externalAppId, "nonce" to nonce, "clientId" to clientId,
            "apiKey" to apiKey, "profileId" to profileId, "retry" to isRetry,
        )
        when (val result = client.post("vic/v1/sessions", body)) {
            is NetworkResult.Success -> {
                // A missing sessionToken field yields an empty string, which is still stored and
                // reported as success.
                val token = result.result.get("sessionToken")?.asString.orEmpty()
                // The token is stored before the callback runs, so code the callback triggers can
                // already read it.
                InAppSessionManager.sessionToken = token
                callback.onInitializeSuccess(token)
            }
            is NetworkResult.SuccessEmpty -> callback.onInitializeFailure(VICErrorType.DeviceAuthenticationFailed, "empty response")
            is NetworkResult.Failure -> {
                // Only a server error with status 401 or 403 counts as refused. For example, a 500
                // or any non-server error maps to DeviceAuthenticationFailed.
                val refused = (result.error as? NetworkError.Server)?.httpStatusCode in setOf(401, 403)
                callback.onInitializeFailure(
                    if (refused) VICErrorType.DeviceAuthorizationFailed else VICErrorType.DeviceAuthenticationFailed,
                    InAppCoreClient.describe(result.error),
                )
            }
        }
    }
}

object SessionFactory {
    fun create(appConfig: CardSessionManager.AppConfig, http: HttpConfiguration, callback: CardCallback): CardSession =
        CardSession(appConfig, InAppCoreClient(CardSessionManager.getEnvironmentConfiguration(), http), callback)
}
