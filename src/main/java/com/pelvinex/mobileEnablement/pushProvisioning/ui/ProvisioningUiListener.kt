package com.pelvinex.mobileEnablement.pushProvisioning.ui

import android.app.Activity
import android.content.Intent
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.FetchWalletListener
import com.pelvinex.mobileFoundation.dataProvider.NetworkError

/** The results the wallet screens hand back to the provisioning flow. */
internal interface ProvisioningUiListener {
    fun onActivityResult(resultCode: Int, data: Intent?, defaultCardSetup: Boolean, activatePendingToken: Boolean)
    fun onActivityResultUI(error: VPError?)
    fun onSpinnerScreenFailure(errorType: VPErrorType, networkError: NetworkError?)
    fun onSpinnerResumeCalled(fetchWalletListener: FetchWalletListener)
    fun onVCEHCardProvisionSuccess(isSyncDirectFlow: Boolean)
    fun onVCEHCardProvisionFailure(error: VPErrorType, networkError: NetworkError?)
}

/**
 * Where the wallet screens' results come in: the host's activity passes on the result of a wallet request that the
 * provisioning flow started from it, and the registered listener (the current interface's controller) gets it.
 */
object ProvisioningUiBridge {
    /** Request codes of the wallet screens the flow starts. */
    const val PUSH_TOKENIZE_REQUEST = 3001
    const val CREATE_WALLET_REQUEST = 3002

    internal var listener: ProvisioningUiListener? = null
        private set

    /** The activity the current card provisioning started from; the wallet's screens start from it. */
    var activity: Activity? = null

    internal fun register(listener: ProvisioningUiListener) {
        this.listener = listener
    }

    /**
     * Passes on the result of a push-tokenise screen; other results are not the flow's. RESULT_OK means the wallet
     * took the card (as its default card: the wallet's answer carries no other state); any other answer is a
     * refusal, which ends the flow with CancelledByUser.
     */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != PUSH_TOKENIZE_REQUEST) return
        val current = listener ?: return
        if (resultCode == Activity.RESULT_OK) {
            current.onActivityResult(resultCode, data, true, false)
        } else {
            current.onActivityResultUI(ErrorMapper.mapNetworkError(VPErrorType.CancelledByUser))
        }
    }
}
