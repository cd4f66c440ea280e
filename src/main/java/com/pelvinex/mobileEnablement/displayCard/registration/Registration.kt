package com.pelvinex.mobileEnablement.displayCard.registration

import android.content.Context
import com.pelvinex.mobileEnablement.displayCard.network.InAppCoreClient
import com.pelvinex.mobileEnablement.displayCard.request.RegistrationRequest
import com.pelvinex.mobileEnablement.displayCard.settings.SessionConfig
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSessionManager
import com.pelvinex.mobileEnablement.module.inAppCore.RegistrationState
import com.pelvinex.mobileEnablement.module.inAppCore.SessionStartLambda
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import kotlinx.coroutines.coroutineScope

/** Told the registration state a registration request ended in. */
interface CardCallback {
    fun onResult(state: RegistrationState)
}

/** Told whether the device's registration with the card network succeeded. */
interface RegistrationCallback {
    fun onRegistrationSuccess(envConfig: String)
    fun onRegistrationFailure(errorType: VICErrorType, reason: String?)
}

/** Registers a device with the card network; success carries the session token the network gives it. */
class RegistrationReporter internal constructor(
    private val client: InAppCoreClient,
    private val callback: RegistrationCallback,
) {
    suspend fun send(request: RegistrationRequest) {
        when (val result = client.post("vic/v1/devices", request)) {
            is NetworkResult.Success -> {
                val token = result.result.get("sessionToken")?.asString.orEmpty()
                InAppSessionManager.sessionToken = token
                callback.onRegistrationSuccess(token)
            }
            is NetworkResult.SuccessEmpty ->
                callback.onRegistrationFailure(VICErrorType.DeviceRegistrationFailed, "empty response")
            is NetworkResult.Failure ->
                callback.onRegistrationFailure(VICErrorType.DeviceRegistrationFailed, InAppCoreClient.describe(result.error))
        }
    }
}

object SessionFactory {
    /** Loads the stored session settings and works out the registration state (see [SessionStartLambda]). */
    suspend fun loadSession(context: Context) = coroutineScope { SessionStartLambda(context).runWithScope(this) }

    /** A registration of the stored session's device, reporting the state it ends in. */
    fun createRequest(env: EnvironmentConfiguration, http: HttpConfiguration, callback: CardCallback) =
        Request(InAppCoreClient(env, http), callback)

    class Request internal constructor(private val client: InAppCoreClient, private val callback: CardCallback) {
        suspend fun launch(config: SessionConfig) {
            val registration = RegistrationRequest(config.getDeviceId(), "session", config.getAccountId().orEmpty())
            val state = when (val result = client.post("vic/v1/devices", registration)) {
                is NetworkResult.Success -> RegistrationState.InitialState
                is NetworkResult.SuccessEmpty -> RegistrationState.InitialState
                is NetworkResult.Failure -> RegistrationState.RegistrationFailedState(InAppCoreClient.describe(result.error))
            }
            callback.onResult(state)
        }
    }
}
