package com.pelvinex.mobileEnablement.pushProvisioning.y

import com.pelvinex.mobileEnablement.pushProvisioning.config.ServiceConfig

/** Samsung Pay's partner settings, read from the provisioning session's settings. */
class ConfigAdapter(private val config: ServiceConfig) {
    val serviceId: String? get() = config.walletInfo.samsungPayServiceId
    val issuerName: String? get() = config.walletInfo.samsungPayTspIssuerName
}
