package com.pelvinex.example

import android.content.Context
import android.widget.TextView
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.handler.ProvisioningHandler
import com.pelvinex.mobileEnablement.pushProvisioning.registry.ProvisioningRegistry
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

/**
 * What the app does for push provisioning: it listens to the SDK's results with a listener of its own (the app's
 * does so through the VisaPushProvisioningSdk wrapper) and writes each result down. Until the in-app core joins the
 * build, [configure] registers the configuration the in-app core would (its servers: the backend stand-in).
 */
object ExamplePushProvisioning {
    /** The encrypted payload of the example card (the data file's "pushProvisioning" "cards"). */
    const val PAYLOAD = "example-card-payload"

    val results = mutableListOf<String>()

    /** The screen's text, kept up to date with the results (a crash report may come from a worker thread). */
    private var display: TextView? = null

    private fun record(result: String) {
        val all = synchronized(results) { results.add(result); results.joinToString("\n") }
        display?.let { view -> view.post { view.text = all } }
    }

    val listener = object : VisaPushProvisioningListener {
        override fun initializationSuccess(provisioning: VisaPushProvisioningInterface, response: VPInitResponse) =
            record("initialized")
        override fun initializationFailure(provisioning: VisaPushProvisioningInterface, error: VPError) =
            record("initialization failed: ${error.type}")
        override fun supportedWalletSuccess(provisioning: VisaPushProvisioningInterface, response: VPSupportedWalletResponse) =
            record("wallets: ${response.wallets.joinToString { "${it.code} ${it.status}" }}")
        override fun supportedWalletFailure(provisioning: VisaPushProvisioningInterface, error: VPError) =
            record("wallets failed: ${error.type}")
        override fun cardProvisioningSuccess(provisioning: VisaPushProvisioningInterface, response: VPCardProvisioningResponse) =
            record("provisioned: ${response.status}")
        override fun cardProvisioningFailure(provisioning: VisaPushProvisioningInterface, error: VPError) =
            record("provisioning failed: ${error.type}")
    }

    private class InAppConfig(private val context: Context, private val apiUrl: String) : VisaInAppConfigInterface {
        override fun getEnvironmentConfiguration() = EnvironmentConfiguration(
            name = "example", baseUrl = "$apiUrl/pushProvisioning", cryptoClientId = "example-client",
            productCode = "example", appId = "example-app", softwareId = "example", softwareVersion = "1.0"
        )
        override fun getHttpConfiguration() = HttpConfiguration()
        override fun getApplicationContext() = context
        override fun getCorrelationId() = "example-correlation"
        override fun clearSessionData() = record("session data cleared")
    }

    fun configure(context: Context) {
        // What TLCMProvisioningInitializer does when androidx.startup starts it.
        ProvisioningRegistry.register(ProvisioningHandler())
        VisaInAppCoreInterfaceFactory.registerVisaInAppSdkConfigInterface(InAppConfig(context.applicationContext, ExampleHost.apiUrl))
    }

    fun create(testScenario: VPTestScenario? = null): VisaPushProvisioningInterface =
        VisaPushProvisioningInterfaceFactory.createPushProvisioningInterface(listener, testScenario)

    /** The screen: initialises push provisioning, asks for the wallets of the example card and shows the results. */
    fun show(activity: ExampleHostActivity) {
        configure(activity)
        val text = TextView(activity)
        activity.setContentView(text)
        display = text
        val provisioning = create()
        provisioning.initialize()
        provisioning.getSupportedWallets(VPSupportedWalletRequest(PAYLOAD))
    }
}
