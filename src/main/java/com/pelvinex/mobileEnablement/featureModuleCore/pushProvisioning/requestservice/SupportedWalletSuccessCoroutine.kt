package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice

import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.cancellation.CancelHandle
import kotlinx.coroutines.CoroutineScope

/**
 * Releases the pending request handle, then passes the supported wallets to the service's callback.
 * Yields null when no callback is registered.
 */
internal class SupportedWalletSuccessCoroutine(
    private val cancelHandle: CancelHandle?,
    private val service: ProvisioningRequestService,
    private val supportedWallets: List<VPSupportedWallet>
) {
    suspend fun runSuspend(scope: CoroutineScope): Unit? {
        // Runs before the callback, so the handle is already released when wallets are reported; a
        // null handle is skipped.
        cancelHandle?.cancel()
        // An empty list is still reported as a success.
        return service.callback?.supportedWalletSuccess(supportedWallets)
    }
}
