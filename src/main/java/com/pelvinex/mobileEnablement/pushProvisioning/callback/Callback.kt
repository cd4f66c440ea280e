package com.pelvinex.mobileEnablement.pushProvisioning.callback

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.flow.ProvisioningFlowRequest
import com.pelvinex.mobileEnablement.pushProvisioning.flow.ProvisioningRequest

/** Runs an operation of the interface. */
internal interface ProvisioningActionHandler {
    fun <T : ProvisioningRequest> execute(request: ProvisioningFlowRequest<T>)
}

/** Receives the wallets found for a card, or why none could be listed. */
interface VPSupportedWalletCallback {
    fun supportedWalletSuccess(wallets: List<VPSupportedWallet>)
    fun supportedWalletFailure(error: VPError)
}
