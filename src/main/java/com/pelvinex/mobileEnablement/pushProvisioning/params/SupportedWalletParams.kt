/*
 * Bundles a supported-wallets request with the public callback that receives its outcome.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.params

import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.callback.VPSupportedWalletCallback

class SupportedWalletParams(val callback: VPSupportedWalletCallback, val walletRequest: VPSupportedWalletRequest) {
    /**
     * Only the keys of otherInfo are printed, or null when it is absent, so its values never
     * appear in the string.
     */
    override fun toString() = "SupportedWalletParams(otherInfo=${walletRequest.otherInfo?.keys})"
}
