package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.config.ConfigProvider
import com.pelvinex.mobileEnablement.pushProvisioning.config.ServiceConfig
import com.pelvinex.mobileEnablement.pushProvisioning.provision.ProvisionInfo
import com.pelvinex.mobileEnablement.pushProvisioning.service.ServiceRegistry
import com.pelvinex.mobileEnablement.pushProvisioningService.model.wallet.ProvisionCard

/*
 * Process-wide state of the current push provisioning session.
 */
object ProvisioningSession {
    var serviceConfig: ServiceConfig = ConfigProvider.instance.createServiceConfig()
        private set

    var provisionDetails: ProvisionCard? = null

    /** Supported wallets of the current session. */
    var supportedWallets: List<VPSupportedWallet> = mutableListOf()

    /** Wallet code of the current session. */
    var walletCode: VPSupportedWalletCode? = null

    private var provisionInfo: ProvisionInfo? = null

    /** Reference id of the current session. */
    var referenceId: String = ""

    var walletRequest: VPSupportedWalletRequest? = null
    /**
     * Clears the session state (the wallet request is kept), creates a fresh service
     * configuration and sets up the service registry from [config].
     */
    fun configure(config: VisaInAppConfigInterface) {
        walletCode = null
        provisionInfo = null
        provisionDetails = null
        supportedWallets = mutableListOf()
        referenceId = ""
        serviceConfig = ConfigProvider.instance.createServiceConfig()
        ServiceRegistry.initialize(config.getEnvironmentConfiguration(), config.getHttpConfiguration())
    }

    fun getActiveProvisionInfo(): ProvisionInfo? = provisionInfo
    fun setActiveProvisionInfo(info: ProvisionInfo) { provisionInfo = info }
}
