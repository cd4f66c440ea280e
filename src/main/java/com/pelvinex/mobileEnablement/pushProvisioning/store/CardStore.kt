package com.pelvinex.mobileEnablement.pushProvisioning.store

import com.pelvinex.mobileEnablement.pushProvisioning.VPDevice

/** The card's follow-up steps after a wallet answered. */
interface CardStore {
    fun verifyIdentity(pendingRequest: Boolean, device: VPDevice)
    fun promptDevice(device: VPDevice?)
}

/** Keeps the device a follow-up step is waiting on. */
open class CardStoreBase : CardStore {
    var device: VPDevice? = null
        private set
    var identityPending = false
        private set

    override fun verifyIdentity(pendingRequest: Boolean, device: VPDevice) {
        this.device = device
        identityPending = true
    }

    override fun promptDevice(device: VPDevice?) {
        this.device = device
    }
}
