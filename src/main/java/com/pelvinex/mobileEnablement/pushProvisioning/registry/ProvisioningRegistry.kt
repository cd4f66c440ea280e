package com.pelvinex.mobileEnablement.pushProvisioning.registry

import com.pelvinex.mobileEnablement.pushProvisioning.handler.ProvisioningHandler

/** The token-lifecycle handlers that joined at start-up, each under its key. */
object ProvisioningRegistry {
    private val handlers = mutableMapOf<String, Any>()

    fun register(handler: ProvisioningHandler) {
        handlers[handler.key] = handler
    }

    fun find(key: String): Any? = handlers[key]
}
