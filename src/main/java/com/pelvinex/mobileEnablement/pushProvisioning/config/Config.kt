package com.pelvinex.mobileEnablement.pushProvisioning.config

import com.pelvinex.mobileEnablement.pushProvisioningService.model.ProvisionModels

/** The provisioning session's settings: the service's confirmation of the card and Samsung Pay's wallet info. */
class ServiceConfig {
    var confirmation: String? = null
        private set
    var walletInfo: ProvisionModels.ProvisionWalletInfo = ProvisionModels.ProvisionWalletInfo()

    fun updateConfirmation(confirmation: String) {
        this.confirmation = confirmation
    }
}

class ConfigProvider private constructor() {
    fun createServiceConfig() = ServiceConfig()

    companion object {
        val instance = ConfigProvider()
    }
}
