/*
 * Declares the callback contract for each provisioning operation that the tasks report to. Each
 * contract extends ProvisioningCallback, so every implementer also receives onSdkCrashed alongside
 * its own outcome methods. Success methods carry a response object and failure methods carry a
 * VPError. SetupWalletCallback declares nothing of its own, so onSdkCrashed is its only entry, and
 * TokenDetailsCallback takes its outcome methods from TokenDetailsListener.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callbacks

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.flow.ProvisioningCallback
import com.pelvinex.mobileEnablement.pushProvisioning.initialization.TokenDetailsListener

internal interface SupportedWalletCallback : ProvisioningCallback {
    fun supportedWalletSuccess(response: VPSupportedWalletResponse)
    fun supportedWalletFailure(visaPushProvisioningError: VPError)
}

internal interface CardProvisioningCallback : ProvisioningCallback {
    fun cardProvisioningSuccess(response: VPCardProvisioningResponse)
    fun cardProvisioningFailure(visaPushProvisioningError: VPError)
}

internal interface SetupWalletCallback : ProvisioningCallback

/**
 * It inherits TokenDetailsListener's default ErrorResult overload, which maps the result to a
 * VPError and then calls the VPError failure method.
 */
internal interface TokenDetailsCallback : ProvisioningCallback, TokenDetailsListener

internal interface UpdateTokenStatusCallback : ProvisioningCallback {
    fun updateTokenStatusSuccess()
    fun updateTokenStatusFailure(visaPushProvisioningError: VPError)
}

/**
 * VerifyWalletTask calls these methods: activateTokenSuccess carries the active wallet id that
 * Google Pay returns, and activateTokenFailure carries any refusal.
 */
internal interface VerifyWalletCallback : ProvisioningCallback {
    fun activateTokenSuccess(response: VPVerifyWalletResponse)
    fun activateTokenFailure(visaPushProvisioningError: VPError)
}
