package com.pelvinex.mobileEnablement.pushProvisioning.registry

import com.pelvinex.mobileEnablement.pushProvisioning.handler.ProvisioningHandler

/** Where the provisioning handler is registered at start-up and looked up later (one handler; the key names it). */
object ProvisioningRegistry {
    @Volatile
    private var handler: ProvisioningHandler? = null

    fun register(handler: ProvisioningHandler) {
        this.handler = handler
    }

    fun find(key: String): Any? = handler
}
