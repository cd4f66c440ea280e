package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice

import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.cancellation.CancelHandle
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import kotlinx.coroutines.CoroutineScope

/**
 * Releases the pending request handle, then reports the mapped error to the service's callback.
 * Yields null when no callback is registered.
 */
internal class SupportedWalletFailureCoroutine(
    private val cancelHandle: CancelHandle?,
    private val errorType: VPErrorType,
    private val networkError: NetworkError,
    private val service: ProvisioningRequestService
) {
    suspend fun runSuspend(scope: CoroutineScope): Unit? {
        // Runs before the callback, so the handle is already released when the failure is
        // reported; a null handle is skipped.
        cancelHandle?.cancel()
        // The callback receives the mapped error, not the raw network error.
        val error = ErrorMapper.mapNetworkError(errorType, networkError)
        return service.callback?.supportedWalletFailure(error)
    }
}
