/*
 * Defines the operations a CardSessionManager executes, one class per public call: initialise,
 * list wallets, push the card, set up a wallet, token details, token status and wallet
 * verification. Each task reads shared state from ProvisioningSession and ProvisioningUiBridge.
 * Before calling its callback, each task that reports directly switches to the main dispatcher.
 * InitializeTask configures ProvisioningSession, which the other tasks then read. SetupWalletTask
 * uses the activity that CardProvisioningTask stores in ProvisioningUiBridge.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tasks

import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningSession
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice.ProvisioningRequestService
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice.TokenDetailsProvisioner
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.callback.VPSupportedWalletCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.CardProvisioningCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.SetupWalletCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.SupportedWalletCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.TokenDetailsCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.UpdateTokenStatusCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.VerifyWalletCallback
import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.flow.CardSessionManager
import com.pelvinex.mobileEnablement.pushProvisioning.flow.ProvisioningFlowRequest
import com.pelvinex.mobileEnablement.pushProvisioning.flow.ProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.params.SupportedWalletParams
import com.pelvinex.mobileEnablement.pushProvisioning.requests.TokenDetailsResult
import com.pelvinex.mobileEnablement.pushProvisioning.service.ServiceRegistry
import com.pelvinex.mobileEnablement.pushProvisioning.ui.ProvisioningUiBridge
import com.pelvinex.mobileEnablement.pushProvisioning.w.GooglePayProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.w.TapAndPayManager
import com.pelvinex.mobileEnablement.pushProvisioning.w.TokenRequest
import com.pelvinex.mobileEnablement.pushProvisioning.w.TokenizationResultListener
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Starts a provisioning session on the in-app core's configuration. */
internal class InitializeTask(
    override val callback: com.pelvinex.mobileEnablement.pushProvisioning.initialization.InitializationCallback
) : ProvisioningFlowRequest<InitializeTask>, ProvisioningRequest {
    /**
     * A null config means the in-app core has no configuration. The failure uses EmptyAppId's own
     * code and description with an empty detail, and the session stays unconfigured.
     */
    override suspend fun execute(manager: CardSessionManager) {
        val config = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface()
        if (config == null) {
            val type = VPErrorType.EmptyAppId
            withContext(Dispatchers.Main) { callback.initializationFailure(VPError(type, type.code, type.description, "")) }
            return
        }
        // The session is configured before success is reported, so a caller reacting to
        // initializationSuccess already sees a configured session.
        ProvisioningSession.configure(config)
        // The response carries the core's correlation id.
        withContext(Dispatchers.Main) { callback.initializationSuccess(VPInitResponse(config.getCorrelationId())) }
    }
}

/** Lists the wallets the card of the request can be pushed into. */
internal class SupportedWalletsTask(
    private val request: VPSupportedWalletRequest,
    override val callback: SupportedWalletCallback
) : ProvisioningFlowRequest<SupportedWalletsTask>, ProvisioningRequest {
    /**
     * Adapts the public VPSupportedWalletCallback to this task's callback. The wallet list is
     * wrapped in a VPSupportedWalletResponse, and errors pass through unchanged. The adapter does
     * not switch threads, so the callback runs wherever ProvisioningRequestService calls it.
     */
    override suspend fun execute(manager: CardSessionManager) {
        ProvisioningRequestService().onRequestReceived(SupportedWalletParams(object : VPSupportedWalletCallback {
            override fun supportedWalletSuccess(wallets: List<VPSupportedWallet>) =
                callback.supportedWalletSuccess(VPSupportedWalletResponse(wallets))

            override fun supportedWalletFailure(error: VPError) = callback.supportedWalletFailure(error)
        }, request))
    }
}

/**
 * Pushes the card into the chosen wallet. A wallet that already holds the card answers at once with that status;
 * otherwise Google Pay's push-tokenise screen starts and its answer comes back through ProvisioningUiBridge.
 */
internal class CardProvisioningTask(
    private val request: VPCardProvisioningRequest,
    override val callback: CardProvisioningCallback
) : ProvisioningFlowRequest<CardProvisioningTask>, ProvisioningRequest {
    override suspend fun execute(manager: CardSessionManager) {
        // The activity is stored before any branch is chosen, so a later SetupWalletTask finds it
        // even when this call fails.
        ProvisioningUiBridge.activity = request.activity
        // Takes the first wallet with the requested code from the session's list; a code that is
        // not in the list gives null.
        val wallet = ProvisioningSession.supportedWallets.firstOrNull { it.code == request.walletCode }
        val card = ProvisioningSession.provisionDetails
        // Example: a wallet with status AlreadyProvisioned returns success with that status and
        // never opens Google Pay. An available wallet with any code other than the Google Pay push
        // code fails with WalletProvisioningError.
        when {
            wallet == null || wallet.status == VPProvisionStatus.NotAvailable ->
                fail(VPErrorType.NoWallets)
            wallet.status == VPProvisionStatus.AlreadyProvisioned ||
                wallet.status == VPProvisionStatus.AlreadyProvisionedAndSetAsDefault ->
                withContext(Dispatchers.Main) { callback.cardProvisioningSuccess(VPCardProvisioningResponse(wallet.status)) }
            // This branch is reached only for an available wallet that does not already hold the
            // card; a null provisionDetails also fails here.
            request.walletCode != VPSupportedWalletCode.GooglePayPushProvision || card == null ->
                fail(VPErrorType.WalletProvisioningError)
            else -> withContext(Dispatchers.Main) {
                // Started on the main dispatcher with the card, the session's serviceConfig and
                // PUSH_TOKENIZE_REQUEST. On this path execute returns without calling the
                // callback.
                GooglePayProvisioner(request.activity, card, ProvisioningSession.serviceConfig)
                    .pushTokenize(request.activity, ProvisioningUiBridge.PUSH_TOKENIZE_REQUEST)
            }
        }
    }

    /**
     * Both failure kinds go through ErrorMapper.mapNetworkError with only the error type, then
     * reach the callback on the main thread.
     */
    private suspend fun fail(type: VPErrorType) {
        val error = ErrorMapper.mapNetworkError(type)
        withContext(Dispatchers.Main) { callback.cardProvisioningFailure(error) }
    }
}

/** Opens the wallet's own set-up from the activity of the last card provisioning. */
internal class SetupWalletTask(
    private val walletCode: VPSupportedWalletCode,
    override val callback: SetupWalletCallback
) : ProvisioningFlowRequest<SetupWalletTask>, ProvisioningRequest {
    override suspend fun execute(manager: CardSessionManager) {
        // With no stored activity the task returns silently and never calls its callback.
        val activity = ProvisioningUiBridge.activity ?: return
        // Google Pay is the only wallet with a set-up step here; any other code also returns
        // without a callback.
        if (walletCode == VPSupportedWalletCode.GooglePayPushProvision) {
            withContext(Dispatchers.Main) { TapAndPayManager(activity).startCreateWallet(activity, ProvisioningUiBridge.CREATE_WALLET_REQUEST) }
        }
    }
}

/**
 * Passes the request and this task's callback, which is also a TokenDetailsListener, to
 * TokenDetailsProvisioner; the outcome reaches the callback from there, not from this method.
 */
internal class TokenDetailsTask(
    private val request: VPTokenDetailsRequest,
    override val callback: TokenDetailsCallback
) : ProvisioningFlowRequest<TokenDetailsTask>, ProvisioningRequest {
    override suspend fun execute(manager: CardSessionManager) {
        TokenDetailsProvisioner().getTokenDetails(TokenDetailsResult(request, callback))
    }
}

/** Sends the new status of the token found by the last token-details request to the token service. */
internal class UpdateTokenStatusTask(
    private val request: VPUpdateTokenStatusRequest,
    override val callback: UpdateTokenStatusCallback
) : ProvisioningFlowRequest<UpdateTokenStatusTask>, ProvisioningRequest {
    /**
     * This is the body of the status update; the status enum is sent by its name.
     */
    private class StatusUpdate(val referenceId: String, val token: String?, val status: String)

    override suspend fun execute(manager: CardSessionManager) {
        /**
         * The token is read from the session, not from the request. A null active token and a
         * missing ServiceRegistry client produce the same TLCMTokenNotFound error.
         */
        val token = ProvisioningSession.getActiveProvisionInfo()
        val client = ServiceRegistry.client
        if (token == null || client == null) {
            val error = ErrorMapper.createError(VPErrorType.TLCMTokenNotFound)
            withContext(Dispatchers.Main) { callback.updateTokenStatusFailure(error) }
            return
        }
        val update = StatusUpdate(ProvisioningSession.referenceId, token.tokenInfo(), request.tokenStatus.name)
        /**
         * Every result that is not a Failure counts as success, including an empty body, and the
         * reply's content is ignored. A Failure keeps its network error inside the ApiError
         * mapping.
         */
        when (val result = client.post("tokens/status", update, Any::class.java)) {
            is NetworkResult.Failure -> {
                val error = ErrorMapper.mapNetworkError(VPErrorType.ApiError, result.error)
                withContext(Dispatchers.Main) { callback.updateTokenStatusFailure(error) }
            }
            else -> withContext(Dispatchers.Main) { callback.updateTokenStatusSuccess() }
        }
    }
}

/** Checks that the wallet is set up on the device: Google Pay answers with its active wallet id. */
internal class VerifyWalletTask(
    private val request: VPVerifyWalletRequest,
    override val callback: VerifyWalletCallback
) : ProvisioningFlowRequest<VerifyWalletTask>, ProvisioningRequest {
    override suspend fun execute(manager: CardSessionManager) {
        // Only Google Pay can be verified here. Every other wallet code fails with
        // TLCMUnsupportedWallet before any platform call is made.
        if (request.walletCode != VPSupportedWalletCode.GooglePayPushProvision) {
            val error = ErrorMapper.createError(VPErrorType.TLCMUnsupportedWallet)
            withContext(Dispatchers.Main) { callback.activateTokenFailure(error) }
            return
        }
        // Uses the in-app core's application context, so this task does not depend on the activity
        // stored in ProvisioningUiBridge.
        val context = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().getApplicationContext()
        // execute returns once the request is started; the callback fires later, from the
        // listener.
        withContext(Dispatchers.Main) {
            TapAndPayManager(context).requestActiveWalletId(object : TokenizationResultListener {
                override fun onResult(result: TokenRequest) {
                    // Success passes the active wallet id through. Failure keeps the platform's
                    // message as the description under WalletProvisioningError's code. Unavailable
                    // is reported as NoWallets.
                    when (result) {
                        is TokenRequest.Success -> callback.activateTokenSuccess(VPVerifyWalletResponse(result.value))
                        is TokenRequest.Failure -> {
                            val type = VPErrorType.WalletProvisioningError
                            callback.activateTokenFailure(VPError(type, type.code, result.message, ""))
                        }
                        TokenRequest.Unavailable -> callback.activateTokenFailure(ErrorMapper.createError(VPErrorType.NoWallets))
                    }
                }
            })
        }
    }
}
