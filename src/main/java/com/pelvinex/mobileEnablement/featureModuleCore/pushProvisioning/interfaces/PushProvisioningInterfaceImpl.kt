/*
 * Turns each push-provisioning call into a task object with a callback and hands it to one shared
 * ProvisioningController. Each callback then reports back to a listener, with this instance as the
 * first argument. initialize, getSupportedWallets and startCardProvisioning report to the listener
 * given at construction, while getTokenDetails, updateTokenStatus and verifyWallet report to the
 * listener passed with each call. UI events reach the same controller through an anonymous
 * ProvisioningUiListener that the init block registers with ProvisioningUiBridge. When
 * testScenario is set, the token-detail and token-status listeners are wrapped by test listeners
 * before the task runs.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.content.Context
import android.content.Intent

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.CardProvisioningCallback
import com.pelvinex.mobileEnablement.pushProvisioning.initialization.InitializationCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.SetupWalletCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.SupportedWalletCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.TokenDetailsCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.UpdateTokenStatusCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.VerifyWalletCallback
import com.pelvinex.mobileEnablement.pushProvisioning.flow.ProvisioningController
import com.pelvinex.mobileEnablement.pushProvisioning.flow.TaskExecutor
import com.pelvinex.mobileEnablement.pushProvisioning.tasks.CardProvisioningTask
import com.pelvinex.mobileEnablement.pushProvisioning.tasks.InitializeTask
import com.pelvinex.mobileEnablement.pushProvisioning.tasks.SetupWalletTask
import com.pelvinex.mobileEnablement.pushProvisioning.tasks.SupportedWalletsTask
import com.pelvinex.mobileEnablement.pushProvisioning.tasks.TokenDetailsTask
import com.pelvinex.mobileEnablement.pushProvisioning.tasks.UpdateTokenStatusTask
import com.pelvinex.mobileEnablement.pushProvisioning.tasks.VerifyWalletTask
import com.pelvinex.mobileEnablement.pushProvisioning.testing.TokenDetailsTestListener
import com.pelvinex.mobileEnablement.pushProvisioning.testing.UpdateTokenStatusTestListener
import com.pelvinex.mobileEnablement.pushProvisioning.ui.ProvisioningUiBridge
import com.pelvinex.mobileEnablement.pushProvisioning.ui.ProvisioningUiListener
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.FetchWalletListener
import com.pelvinex.mobileFoundation.dataProvider.NetworkError

/**
 * testScenario defaults to null, which leaves every per-call listener unwrapped. It is read only
 * when getTokenDetails or updateTokenStatus starts, so setting it affects only calls made
 * afterwards.
 */
internal class PushProvisioningInterfaceImpl(
    private val listener: VisaPushProvisioningListener,
    var testScenario: VPTestScenario? = null
) :
    VisaPushProvisioningInterface {
    /**
     * Built during construction after the listener constructor property is stored, so
     * getListener() already returns it here. It is declared before bridgeListener and the init
     * block, so the controller exists before any UI event can be forwarded to it.
     */
    private val provisioningDelegate =
        ProvisioningController(this, getListener())
    private fun getProvisioner(): TaskExecutor {
        return provisioningDelegate // exposes only the task-executing side of the controller
    }

    /**
     * Passes every UI event on unchanged and adds no logic of its own. It looks up the controller
     * through getBridge() on each event instead of holding its own reference.
     */
    private val bridgeListener = object : ProvisioningUiListener {
        override fun onActivityResult(
            resultCode: Int,
            data: Intent?,
            defaultCardSetup: Boolean,
            activatePendingToken: Boolean
        ) {
            getBridge().onActivityResult(resultCode, data, defaultCardSetup, activatePendingToken)
        }

        override fun onActivityResultUI(error: VPError?) {
            getBridge().onActivityResultUI(error)
        }

        override fun onSpinnerScreenFailure(
            errorType: VPErrorType,
            networkError: NetworkError?
        ) {
            getBridge().onSpinnerScreenFailure(errorType, networkError)
        }

        override fun onSpinnerResumeCalled(fetchWalletListener: FetchWalletListener) {
            getBridge().onSpinnerResumeCalled(fetchWalletListener)
        }

        override fun onVCEHCardProvisionSuccess(isSyncDirectFlow: Boolean) {
            getBridge().onVCEHCardProvisionSuccess(isSyncDirectFlow)
        }

        override fun onVCEHCardProvisionFailure(
            error: VPErrorType,
            networkError: NetworkError?
        ) {
            getBridge().onVCEHCardProvisionFailure(error, networkError)
        }
    }

    /**
     * Registers the forwarding object once per instance, as construction finishes. UI events reach
     * ProvisioningController only through this registration.
     */
    init {
        ProvisioningUiBridge.register(bridgeListener)
    }

    /**
     * Returns the same controller object as getProvisioner(), but typed as its
     * ProvisioningUiListener side.
     */
    private fun getBridge(): ProvisioningUiListener {
        return provisioningDelegate
    }

    /**
     * The init outcome goes to the constructor listener, together with this instance.
     */
    override fun initialize() {
        getProvisioner().execute(InitializeTask(object : InitializationCallback {

            override fun initializationSuccess(initResponse: VPInitResponse) {
                listener.initializationSuccess(this@PushProvisioningInterfaceImpl, initResponse)
            }

            override fun initializationFailure(visaPushProvisioningError: VPError) {
                listener.initializationFailure(
                    this@PushProvisioningInterfaceImpl,
                    visaPushProvisioningError
                )
            }

            // Calls this callback's own failure method, so a crash reaches the listener exactly
            // like an ordinary initialization failure, carrying the crash error from ErrorCodes.
            override fun onSdkCrashed() {
                initializationFailure(ErrorCodes.sdkCrashError())
            }
        }))
    }

    override fun getSupportedWallets(request: VPSupportedWalletRequest) {
        getProvisioner().execute(SupportedWalletsTask(request, object : SupportedWalletCallback {

            override fun supportedWalletSuccess(response: VPSupportedWalletResponse) {
                listener.supportedWalletSuccess(this@PushProvisioningInterfaceImpl, response)
            }

            override fun supportedWalletFailure(visaPushProvisioningError: VPError) {
                listener.supportedWalletFailure(
                    this@PushProvisioningInterfaceImpl,
                    visaPushProvisioningError
                )
            }

            // As in initialize, a crash is routed through supportedWalletFailure, so the listener
            // cannot tell it apart from other failures except by the error value.
            override fun onSdkCrashed() {
                supportedWalletFailure(ErrorCodes.sdkCrashError())
            }
        }))
    }

    override fun startCardProvisioning(
        context: Context,
        request: VPCardProvisioningRequest
    ) {
        getProvisioner().execute(CardProvisioningTask(request, object : CardProvisioningCallback {

            override fun cardProvisioningSuccess(response: VPCardProvisioningResponse) {
                listener.cardProvisioningSuccess(this@PushProvisioningInterfaceImpl, response)
            }

            override fun cardProvisioningFailure(visaPushProvisioningError: VPError) {
                listener.cardProvisioningFailure(
                    this@PushProvisioningInterfaceImpl,
                    visaPushProvisioningError
                )
            }

            // Calls the listener directly rather than going through cardProvisioningFailure above.
            // The listener receives the same failure call either way, only with the crash error.
            override fun onSdkCrashed() {
                listener.cardProvisioningFailure(
                    this@PushProvisioningInterfaceImpl,
                    ErrorCodes.sdkCrashError()
                )
            }
        }))
    }

    override fun setupWallet(walletCode: VPSupportedWalletCode) {
        getProvisioner().execute(SetupWalletTask(walletCode, object : SetupWalletCallback {
            override fun onSdkCrashed() {
            }
        }))
    }

    /**
     * The listener parameter shadows the class property. Results therefore go to this per-call
     * listener and never to the one given at construction.
     */
    override fun getTokenDetails(
        request: VPTokenDetailsRequest,
        listener: VPTokenDetailsListener
    ) {
        var tokenDetailsListener = listener
        // testScenario is a mutable property, so Kotlin cannot smart-cast it after the null check
        // and it is read again with !!. The wrapper is chosen once, here, and a later change to
        // testScenario does not affect this call. The test wrapper takes its wallet code from the
        // request.
        if (testScenario != null) {
            tokenDetailsListener = TokenDetailsTestListener
                .wrap(testScenario!!, listener, (request.walletCode))
        }
        // Each outcome, including a crash, ends in exactly one call on the listener chosen above,
        // whether that is the wrapped one or the caller's own.
        getProvisioner().execute(TokenDetailsTask(request,
            object : TokenDetailsCallback {
                override fun getTokenDetailsSuccess(response: VPTokenDetailsResponse) {
                    tokenDetailsListener.getTokenDetailsSuccess(
                        this@PushProvisioningInterfaceImpl,
                        response
                    )
                }

                override fun getTokenDetailsFailure(visaPushProvisioningError: VPError) {
                    tokenDetailsListener.getTokenDetailsFailure(
                        this@PushProvisioningInterfaceImpl,
                        visaPushProvisioningError
                    )
                }

                override fun onSdkCrashed() {
                    tokenDetailsListener.getTokenDetailsFailure(
                        this@PushProvisioningInterfaceImpl,
                        ErrorCodes.sdkCrashError()
                    )
                }
            }))
    }

    /**
     * As in getTokenDetails, the listener parameter shadows the class property, and the wrapping
     * decision is made once at call time.
     */
    override fun updateTokenStatus(
        request: VPUpdateTokenStatusRequest,
        listener: VPUpdateTokenStatusListener
    ) {
        var updateTokenStatusListener = listener
        if (testScenario != null) {
            // Unlike getTokenDetails, the wallet code for the test wrapper comes from
            // ProvisioningSession rather than from the request.
            updateTokenStatusListener = UpdateTokenStatusTestListener
                .wrap(testScenario!!, listener, ProvisioningSession.walletCode)
        }
        getProvisioner().execute(UpdateTokenStatusTask(request,
            object : UpdateTokenStatusCallback {

                // The success result carries no response object, so the listener is told only
                // which interface instance finished.
                override fun updateTokenStatusSuccess() {
                    updateTokenStatusListener.updateTokenStatusSuccess(this@PushProvisioningInterfaceImpl)
                }

                override fun updateTokenStatusFailure(visaPushProvisioningError: VPError) {
                    updateTokenStatusListener.updateTokenStatusFailure(
                        this@PushProvisioningInterfaceImpl,
                        visaPushProvisioningError
                    )
                }

                override fun onSdkCrashed() {
                    updateTokenStatusListener.updateTokenStatusFailure(
                        this@PushProvisioningInterfaceImpl,
                        ErrorCodes.sdkCrashError()
                    )
                }
            }))
    }

    /**
     * No test wrapping is applied here. The task callback's activateToken success and failure are
     * reported as verifyWallet success and failure on the per-call listener, which shadows the
     * class property.
     */
    override fun verifyWallet(
        request: VPVerifyWalletRequest,
        listener: VPVerifyWalletListener
    ) {
        getProvisioner().execute(VerifyWalletTask(request, object : VerifyWalletCallback {
            override fun activateTokenSuccess(response: VPVerifyWalletResponse) {
                listener.verifyWalletSuccess(this@PushProvisioningInterfaceImpl, response)
            }

            override fun activateTokenFailure(visaPushProvisioningError: VPError) {
                listener.verifyWalletFailure(this@PushProvisioningInterfaceImpl, visaPushProvisioningError)
            }

            // A crash becomes a verifyWalletFailure carrying the shared crash error.
            override fun onSdkCrashed() {
                listener.verifyWalletFailure(this@PushProvisioningInterfaceImpl, ErrorCodes.sdkCrashError())
            }
        }))
    }

    /**
     * Also called while provisioningDelegate is being initialised. This works because Kotlin
     * assigns constructor properties before running body initializers.
     */
    override fun getListener(): VisaPushProvisioningListener {
        return listener
    }
}
