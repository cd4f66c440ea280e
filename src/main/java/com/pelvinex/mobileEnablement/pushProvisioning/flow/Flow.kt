package com.pelvinex.mobileEnablement.pushProvisioning.flow

import com.pelvinex.mobileEnablement.pushProvisioning.callback.ProvisioningActionHandler
import com.pelvinex.mobileEnablement.pushProvisioning.ui.ProvisioningUiListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** A callback of one operation; an unexpected exception in the operation is reported through onSdkCrashed. */
fun interface ProvisioningCallback {
    fun onSdkCrashed()
}

/** The request an operation works on. */
interface ProvisioningRequest

/** One operation run by the controller, with the callback its outcome goes to. */
internal interface ProvisioningFlowRequest<T : ProvisioningRequest> {
    val callback: ProvisioningCallback
    suspend fun execute(manager: CardSessionManager)
}

/** The controller of an interface instance: it runs the operations and receives the wallet screens' results. */
internal typealias ProvisioningController = CardSessionManager

internal typealias TaskExecutor = ProvisioningActionHandler

internal typealias ProvisioningUiCallbacks = ProvisioningUiListener

/** Handles a request with [P] parameters; an implementation overrides the entry it serves. */
interface TokenDetailsProvider<C, P> {
    suspend fun onRequestReceived(params: P) {
    }

    suspend fun getTokenDetails(callback: P) {
    }
}

/** Runs a token-details outcome on the main thread; a failure while delivering it is reported as a crash. */
internal object TokenDetailsDispatcher {
    fun dispatch(callback: ProvisioningCallback, block: () -> Unit) {
        MainScope().launch {
            try {
                block()
            } catch (e: Exception) {
                callback.onSdkCrashed()
            }
        }
    }
}
