/*
 * Replaces every supported-wallets outcome with a session-expired failure. Both
 * supportedWalletSuccess and supportedWalletFailure log what they drop and then call
 * failWithSessionExpired. That method builds a VPError from VPErrorType.SessionExpired and passes
 * it to the listener returned by getListener().
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callbacks

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.logging.Logger

/**
 * This class is a test scenario in which every getSupportedWallets
 * result, success or failure, is replaced with an error of
 * VPErrorType.SessionExpired
 */
class SessionExpiredReplacer(listener: VisaPushProvisioningListener, status: VPProvisionStatus = VPProvisionStatus.ReadyToProvision) : BaseWalletListener(listener) {

    /**
     * Prefix for every log line this class writes; it is a var, so callers can change the label.
     */
    var message = "TestScenario: ${VPTestScenario.GetWalletsFailedWithSessionExpired}"
    var status = status

    override fun supportedWalletSuccess(provisioningInterface: VisaPushProvisioningInterface, response: VPSupportedWalletResponse) {
        // The real response is only logged and then discarded, so it never reaches the listener.
        Logger.d("$message getSupportedWallets: replaced success " +
                " with error ${VPErrorType.SessionExpired.name} ${VPErrorType.SessionExpired.code} ${VPErrorType.SessionExpired.description}"
        )
        failWithSessionExpired(provisioningInterface)
    }

    override fun supportedWalletFailure(provisioningInterface: VisaPushProvisioningInterface, error: VPError) {
        // The original error's code and description appear only in this log line; the listener
        // sees the replacement instead.
        Logger.d("$message" + "getSupportedWallets: replaced error " +
                " ${error.code} ${error.description} with error ${VPErrorType.SessionExpired.name} ${VPErrorType.SessionExpired.code} ${VPErrorType.SessionExpired.description}"
        )
        failWithSessionExpired(provisioningInterface)
    }

    fun failWithSessionExpired(provisioningInterface: VisaPushProvisioningInterface) {
        // Code and description are copied from the SessionExpired enum entry, so the error matches
        // the type it carries; the fourth argument is left empty.
        val expiredError = VPError(
            VPErrorType.SessionExpired,
            VPErrorType.SessionExpired.code,
            VPErrorType.SessionExpired.description,
            ""
        )
        // Every path ends in the failure callback, so this class never calls the listener's
        // supportedWalletSuccess.
        getListener().supportedWalletFailure(provisioningInterface, expiredError)
    }
}
