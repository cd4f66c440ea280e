/*
 * Builds the push-provisioning interface for the host. Without a test scenario, the host's
 * listener is used as is. With one, the when maps each VPTestScenario to a wrapper listener,
 * several of them taking the wallet the scenario names, and the implementation receives both the
 * chosen listener and the scenario. The when is an exhaustive expression over the nullable enum,
 * so adding a scenario without a branch stops compilation.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.PushProvisioningInterfaceImpl
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.AlreadyProvisionedWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.SessionExpiredReplacer
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.TestScenarioLabel
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.TestScenarioListener
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.WalletCallbackHandler

/**
 * Hands the host its [VisaPushProvisioningInterface]. With a test scenario, the host's listener is wrapped in the
 * listener that plays that scenario.
 */
object VisaPushProvisioningInterfaceFactory {

    /**
     * JvmStatic and JvmOverloads let Java hosts call createPushProvisioningInterface(listener) or
     * (listener, scenario) on the object directly.
     */
    @JvmStatic
    @JvmOverloads
    fun createPushProvisioningInterface(
        listener: VisaPushProvisioningListener,
        testScenario: VPTestScenario? = null
    ): VisaPushProvisioningInterface {
        val scenarioListener = when (testScenario) {
            null -> listener
            // This scenario and the session-timeout one take no wallet code, unlike the others.
            VPTestScenario.GetWalletsFailedWithSessionExpired -> SessionExpiredReplacer(listener)
            VPTestScenario.GooglePayCardNotSupported ->
                TestScenarioLabel(listener, VPSupportedWalletCode.GooglePayPushProvision)
            VPTestScenario.SamsungPayCardNotSupported ->
                TestScenarioLabel(listener, VPSupportedWalletCode.SamsungPayPushProvision)
            VPTestScenario.GooglePayProvisioningFailedWithSessionExpired ->
                TestScenarioListener(listener, VPSupportedWalletCode.GooglePayPushProvision)
            VPTestScenario.SamsungPayProvisioningFailedWithSessionExpired ->
                TestScenarioListener(listener, VPSupportedWalletCode.SamsungPayPushProvision)
            VPTestScenario.ClickToPayProvisioningFailedWithSessionExpired ->
                TestScenarioListener(listener, VPSupportedWalletCode.VCEHPushProvision)
            VPTestScenario.ClickToPayCardProvisionFailedSessionTimeout -> WalletCallbackHandler(listener)
            VPTestScenario.GooglePayCardAlreadyProvisioned ->
                AlreadyProvisionedWalletListener(listener, VPSupportedWalletCode.GooglePayPushProvision)
            VPTestScenario.SamsungPayCardAlreadyProvisioned ->
                AlreadyProvisionedWalletListener(listener, VPSupportedWalletCode.SamsungPayPushProvision)
            VPTestScenario.ClickToPayAlreadyProvisioned ->
                AlreadyProvisionedWalletListener(listener, VPSupportedWalletCode.VCEHPushProvision)
        }
        // The scenario reaches the implementation as well, not only through the listener chosen
        // for it.
        return PushProvisioningInterfaceImpl(scenarioListener, testScenario)
    }
}
