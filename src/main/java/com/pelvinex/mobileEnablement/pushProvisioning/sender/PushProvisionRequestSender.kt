/*
 * Reports provisioning events to the service's provision/events path through ServiceRegistry's
 * shared client. Sending is best-effort. Without a client it returns silently, and the service's
 * reply is only logged, never returned to the caller.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.sender

import com.pelvinex.mobileEnablement.pushProvisioning.service.ServiceRegistry
import com.pelvinex.mobileEnablement.pushProvisioningService.model.provision.ProvisionEvent
import com.pelvinex.mobileFoundation.dataProvider.Logger

/** Reports a provisioning event to the push-provisioning service. */
internal class PushProvisionRequestSender {
    /**
     * This is the JSON body; the event enum is sent by its name.
     */
    private class EventBody(val tokenId: String?, val event: String, val operationId: String?, val referenceId: String?)

    suspend fun send(tokenId: String?, event: ProvisionEvent, operationID: String?, referenceId: String?) {
        val client = ServiceRegistry.client ?: return
        val result = client.post("provision/events", EventBody(tokenId, event.name, operationID, referenceId), Any::class.java)
        Logger.log("provision event ${event.name}: $result")
    }

    /**
     * Behaves like send, but with no operation id.
     */
    suspend fun sendEvent(tokenId: String?, event: ProvisionEvent, referenceId: String?) =
        send(tokenId, event, null, referenceId)
}
