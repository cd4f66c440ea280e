/*
 * Re-runs the supported-wallets lookup for a stored request, then signals provisionCallback
 * whatever the outcome. It is executed like any other flow request. It hands
 * ProvisioningRequestService a SupportedWalletParams whose adapter callback discards both the
 * wallet list and the error.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.request

import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice.ProvisioningRequestService
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.callback.VPSupportedWalletCallback
import com.pelvinex.mobileEnablement.pushProvisioning.flow.CardSessionManager
import com.pelvinex.mobileEnablement.pushProvisioning.flow.ProvisioningCallback
import com.pelvinex.mobileEnablement.pushProvisioning.flow.ProvisioningFlowRequest
import com.pelvinex.mobileEnablement.pushProvisioning.flow.ProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.params.SupportedWalletParams
import com.pelvinex.mobileEnablement.pushProvisioning.provision.ProvisionCallback
import com.pelvinex.mobileFoundation.dataProvider.Logger

/** Fetches the wallets of the session's request again (the waiting screen resumes), then tells [provisionCallback]. */
internal class ResumeFlowRequest(
    private val request: VPSupportedWalletRequest,
    private val provisionCallback: ProvisionCallback
) : ProvisioningFlowRequest<ResumeFlowRequest>, ProvisioningRequest {
    /**
     * An unexpected exception during this request is only logged; no caller is told about it.
     */
    override val callback: ProvisioningCallback = ProvisioningCallback { Logger.log("resume failed") }

    /**
     * Every execution builds a new ProvisioningRequestService and passes it the original request
     * unchanged.
     */
    override suspend fun execute(manager: CardSessionManager) {
        ProvisioningRequestService().onRequestReceived(SupportedWalletParams(object : VPSupportedWalletCallback {
            // Success and failure both call onProvisioned, so the waiting screen resumes even when
            // the refetch fails; the caller never sees the wallets or the error.
            override fun supportedWalletSuccess(wallets: List<VPSupportedWallet>) = provisionCallback.onProvisioned()
            override fun supportedWalletFailure(error: VPError) = provisionCallback.onProvisioned()
        }, request))
    }
}
