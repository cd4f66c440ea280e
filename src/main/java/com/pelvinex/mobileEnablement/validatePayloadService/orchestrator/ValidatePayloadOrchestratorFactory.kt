/*
 * Posts a card's encrypted payload to the service's payload/validate path through a JsonClient and
 * turns the network result into a ValidatePayloadState. The factory builds the orchestrator with a
 * client made from an environment and HTTP settings.
 */
package com.pelvinex.mobileEnablement.validatePayloadService.orchestrator

import com.pelvinex.mobileEnablement.pushProvisioning.service.JsonClient
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.validatePayloadService.data.ValidatePayloadState
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadData
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadRequest
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

/** Sends a card's encrypted payload to the service, which answers with the card it holds. */
class ValidatePayloadOrchestrator(private val client: JsonClient) {
    /**
     * Success carries the parsed ValidatePayloadData and Failure carries its network error. Any
     * other result, such as an empty success, becomes Empty.
     */
    suspend fun validatePayload(request: ValidatePayloadRequest, correlationId: String): ValidatePayloadState =
        when (val result = client.post("payload/validate", request, ValidatePayloadData::class.java, correlationId)) {
            is NetworkResult.Success -> ValidatePayloadState.Success(result.result)
            is NetworkResult.Failure -> ValidatePayloadState.Failed(result.error)
            else -> ValidatePayloadState.Empty
        }
}

object ValidatePayloadOrchestratorFactory {
    /**
     * Each call makes a new JsonClient and orchestrator; nothing is shared between calls.
     */
    fun createValidatePayloadOrchestrator(environment: EnvironmentConfiguration, http: HttpConfiguration) =
        ValidatePayloadOrchestrator(JsonClient(environment, http))
}
