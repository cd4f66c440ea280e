/*
 * Registers a ProvisioningHandler with ProvisioningRegistry when androidx.startup runs this
 * initializer. It declares no initializers that must run before it.
 */
package com.pelvinex.mobileenablement.tlcmpprovisioning.initializer

import android.content.Context
import androidx.startup.Initializer
import com.pelvinex.mobileEnablement.pushProvisioning.handler.ProvisioningHandler
import com.pelvinex.mobileEnablement.pushProvisioning.registry.ProvisioningRegistry

class TLCMProvisioningInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        ProvisioningRegistry.register(ProvisioningHandler())
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return ArrayList()
    }
}
