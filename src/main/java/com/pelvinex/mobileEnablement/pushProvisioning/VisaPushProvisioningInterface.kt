/*
 * The host-facing push-provisioning API and its listeners. initialize, getSupportedWallets and
 * startCardProvisioning report through the VisaPushProvisioningListener that getListener returns,
 * while token details, token status updates and wallet verification take a listener per call. Each
 * listener pairs a success with a failure carrying a VPError, and every callback passes back the
 * interface instance that produced it.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.content.Context

/** What the host calls to push a card into a wallet; results reach the host's listeners. */
interface VisaPushProvisioningInterface {
    fun initialize()
    fun getSupportedWallets(request: VPSupportedWalletRequest)
    /**
     * The context is passed apart from the request, which holds the activity the wallet's screens
     * start from.
     */
    fun startCardProvisioning(context: Context, request: VPCardProvisioningRequest)
    fun setupWallet(walletCode: VPSupportedWalletCode)
    fun getTokenDetails(request: VPTokenDetailsRequest, listener: VPTokenDetailsListener)
    fun updateTokenStatus(request: VPUpdateTokenStatusRequest, listener: VPUpdateTokenStatusListener)
    fun verifyWallet(request: VPVerifyWalletRequest, listener: VPVerifyWalletListener)
    fun getListener(): VisaPushProvisioningListener
}

interface VisaPushProvisioningListener {
    fun initializationSuccess(provisioning: VisaPushProvisioningInterface, response: VPInitResponse)
    fun initializationFailure(provisioning: VisaPushProvisioningInterface, error: VPError)
    fun supportedWalletSuccess(provisioning: VisaPushProvisioningInterface, response: VPSupportedWalletResponse)
    fun supportedWalletFailure(provisioning: VisaPushProvisioningInterface, error: VPError)
    fun cardProvisioningSuccess(provisioning: VisaPushProvisioningInterface, response: VPCardProvisioningResponse)
    fun cardProvisioningFailure(provisioning: VisaPushProvisioningInterface, error: VPError)
}

interface VPTokenDetailsListener {
    fun getTokenDetailsSuccess(provisioning: VisaPushProvisioningInterface, response: VPTokenDetailsResponse)
    fun getTokenDetailsFailure(provisioning: VisaPushProvisioningInterface, error: VPError)
}

interface VPUpdateTokenStatusListener {
    /**
     * Success carries no response object, only the interface.
     */
    fun updateTokenStatusSuccess(provisioning: VisaPushProvisioningInterface)
    fun updateTokenStatusFailure(provisioning: VisaPushProvisioningInterface, error: VPError)
}

interface VPVerifyWalletListener {
    fun verifyWalletSuccess(provisioning: VisaPushProvisioningInterface, response: VPVerifyWalletResponse)
    fun verifyWalletFailure(provisioning: VisaPushProvisioningInterface, error: VPError)
}
