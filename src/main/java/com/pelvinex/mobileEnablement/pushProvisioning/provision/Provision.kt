package com.pelvinex.mobileEnablement.pushProvisioning.provision

import com.pelvinex.mobileEnablement.pushProvisioning.VPDevice

/** A token found for the card. */
class ProvisionInfo(private val info: String?) {
    fun tokenInfo(): String? = info
}

/** A provisioning that waits for the device's token state. */
fun interface PendingProvisionRequest {
    fun onDeviceStatus(device: VPDevice?)
}

/** Told when a resumed flow has fetched the wallets again. */
fun interface ProvisionCallback {
    fun onProvisioned()
}
