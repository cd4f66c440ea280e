/*
 * Wraps the host's token-details and status-update listeners for test scenarios. When the scenario
 * expires the session of the same wallet as the request, both the success and the failure
 * callbacks go to the host's failure callback with a new SessionExpired error. Otherwise the
 * host's own listener comes back unchanged. expiredWallet matches a scenario to its wallet and
 * sessionExpired builds the error; both wrapper objects use these two helpers.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testing

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface

/** The wallet whose session a test scenario lets expire, or null when the scenario lets none expire. */
private fun VPTestScenario.expiredWallet(): VPSupportedWalletCode? = when (this) {
    VPTestScenario.GooglePayProvisioningFailedWithSessionExpired -> VPSupportedWalletCode.GooglePayPushProvision
    VPTestScenario.SamsungPayProvisioningFailedWithSessionExpired -> VPSupportedWalletCode.SamsungPayPushProvision
    // Any other scenario gives null, so wrap returns the host's listener as it is.
    VPTestScenario.ClickToPayProvisioningFailedWithSessionExpired -> VPSupportedWalletCode.VCEHPushProvision
    else -> null
}

/**
 * Builds a new error on each call, taking its code and description from the SessionExpired error
 * type.
 */
private fun sessionExpired(): VPError {
    val type = VPErrorType.SessionExpired
    return VPError(type, type.code, type.description, "")
}

/** Under a session-expired scenario of the request's wallet, every token-details outcome becomes SessionExpired. */
internal object TokenDetailsTestListener {
    fun wrap(scenario: VPTestScenario, listener: VPTokenDetailsListener, walletCode: VPSupportedWalletCode?): VPTokenDetailsListener {
        // A null wallet code passes the listener through. So does a wallet mismatch:
        // GooglePayProvisioningFailedWithSessionExpired with a Samsung Pay request keeps the
        // host's listener.
        if (walletCode == null || scenario.expiredWallet() != walletCode) return listener
        return object : VPTokenDetailsListener {
            /**
             * The real response is dropped, so under this scenario the host never sees a
             * token-details success.
             */
            override fun getTokenDetailsSuccess(provisioning: VisaPushProvisioningInterface, response: VPTokenDetailsResponse) =
                listener.getTokenDetailsFailure(provisioning, sessionExpired())

            /**
             * The incoming error is replaced as well, so every outcome carries SessionExpired.
             */
            override fun getTokenDetailsFailure(provisioning: VisaPushProvisioningInterface, error: VPError) =
                listener.getTokenDetailsFailure(provisioning, sessionExpired())
        }
    }
}

/** Under a session-expired scenario of the session's wallet, every status-update outcome becomes SessionExpired. */
internal object UpdateTokenStatusTestListener {
    fun wrap(scenario: VPTestScenario, listener: VPUpdateTokenStatusListener, walletCode: VPSupportedWalletCode?): VPUpdateTokenStatusListener {
        // Uses the same wallet match as the token-details wrapper.
        if (walletCode == null || scenario.expiredWallet() != walletCode) return listener
        return object : VPUpdateTokenStatusListener {
            /**
             * A successful status update reaches the host as updateTokenStatusFailure.
             */
            override fun updateTokenStatusSuccess(provisioning: VisaPushProvisioningInterface) =
                listener.updateTokenStatusFailure(provisioning, sessionExpired())

            override fun updateTokenStatusFailure(provisioning: VisaPushProvisioningInterface, error: VPError) =
                listener.updateTokenStatusFailure(provisioning, sessionExpired())
        }
    }
}
