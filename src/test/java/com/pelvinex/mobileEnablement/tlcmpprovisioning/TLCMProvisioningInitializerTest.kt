/*
 * Starts androidx startup's InitializationProvider under the app's authority, so the configured
 * initializers run. Afterwards the provisioning registry must return a ProvisioningHandler for
 * "tlcm".
 */
package com.pelvinex.mobileEnablement.tlcmpprovisioning

import androidx.startup.InitializationProvider
import com.pelvinex.mobileEnablement.pushProvisioning.handler.ProvisioningHandler
import com.pelvinex.mobileEnablement.pushProvisioning.registry.ProvisioningRegistry
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TLCMProvisioningInitializerTest {
    @Test
    fun startupRegistersTheProvisioningHandler() {
        // The authority string must match the one the provider is declared with for Robolectric to
        // set it up.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.pelvinex.sce.androidx-startup")
        assertTrue(ProvisioningRegistry.find("tlcm") is ProvisioningHandler)
    }
}
