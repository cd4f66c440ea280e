/*
 * Routes the results of a card push-provisioning flow to a listener. Callback entry points
 * (activity results, spinner screen events, provisioning success or failure) launch coroutines on
 * one shared supervisor scope, each with its own exception handler. The coroutines branch through
 * private suspend helpers that may load device status, send provisioning events and report errors
 * before any listener call. Each listener call made here is switched to Dispatchers.Main. The
 * optional pending request and the card store are the state these paths share, and helpers that
 * need the pending request return early when it is null.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.flow

import android.content.Intent
import android.graphics.Color
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.callback.ProvisioningActionHandler
import com.pelvinex.mobileEnablement.pushProvisioning.codec.DecodeState2
import com.pelvinex.mobileEnablement.pushProvisioning.coroutines.CommonPoolDispatcher
import com.pelvinex.mobileEnablement.pushProvisioning.coroutines.ContextScope
import com.pelvinex.mobileEnablement.pushProvisioning.coroutines.ProvisioningExceptionHandler
import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.provision.PendingProvisionRequest
import com.pelvinex.mobileEnablement.pushProvisioning.provision.ProvisionCallback
import com.pelvinex.mobileEnablement.pushProvisioning.request.ResumeFlowRequest
import com.pelvinex.mobileEnablement.pushProvisioning.sender.PushProvisionRequestSender
import com.pelvinex.mobileEnablement.pushProvisioning.spinner.SpinnerResume
import com.pelvinex.mobileEnablement.pushProvisioning.store.CardStore
import com.pelvinex.mobileEnablement.pushProvisioning.store.CardStoreBase
import com.pelvinex.mobileEnablement.pushProvisioning.helper.ErrorReporter
import com.pelvinex.mobileEnablement.pushProvisioning.helper.PushProvisionHelper
import com.pelvinex.mobileEnablement.pushProvisioningService.model.provision.ProvisionEvent
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningSession
import com.pelvinex.mobileFoundation.dataProvider.NetworkError

import java.lang.reflect.Method

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as both the UI callback target and the action handler, so requests executed through it call
 * back into the same instance and share its scope and store.
 */
internal class CardSessionManager(
    private val provisioningInterface: VisaPushProvisioningInterface,
    private val listener: VisaPushProvisioningListener
) : ProvisioningUiCallbacks, ProvisioningActionHandler {

    /**
     * Shared dispatcher instance that, together with the supervisor job below, decides where
     * launched coroutines run until they switch context.
     */
    private val dispatchers = CommonPoolDispatcher.instance
    /**
     * Because of the SupervisorJob, one failing child coroutine does not cancel the scope or the
     * other launches; failures go to the exception handler given to that launch instead.
     */
    private val scope = ContextScope(SupervisorJob() + dispatchers)
    /**
     * Held as the base type and narrowed by requireCardStore when a store operation is needed.
     */
    private val cardStore = CardStoreBase()

    /**
     * Read by the success paths to choose between a device-status check and a plain notification;
     * helpers that need it return early while it is null.
     */
    private var pendingRequest: PendingProvisionRequest? = null

    /**
     * Unchecked cast to CardStore; if the held store were not a CardStore this would throw
     * ClassCastException inside the calling coroutine, where the launch's exception handler
     * receives it.
     */
    private fun requireCardStore(): CardStore = cardStore as CardStore

    /**
     * Passes this instance to the request so the request can call back into the manager, and
     * routes any exception to a handler built from the request's own callback.
     */
    override fun <T : ProvisioningRequest> execute(request: ProvisioningFlowRequest<T>) {
        val handler = ProvisioningExceptionHandler(request.callback)
        scope.launch(handler) {
            request.execute(this@CardSessionManager)
        }
    }

    /**
     * Chooses the outcome of a provisioning callback: success=true with pendingRequest=true checks
     * the pending request against device status, true with false reports AlreadyProvisioned, and
     * any false result inspects the device token state.
     */
    private suspend fun dispatchProvisionResult(
        success: Boolean,
        pendingRequest: Boolean
    ) {
        if (success) {
            if (pendingRequest) {
                checkPendingRequest()
            } else {
                notifyProvisioned()
            }
        } else {
            checkDeviceTokenState(pendingRequest)
        }
    }

    private suspend fun notifyAlreadyProvisioned() {
        withContext(Dispatchers.Main) {
            listener.cardProvisioningSuccess(
                provisioningInterface,
                VPCardProvisioningResponse(
                    VPProvisionStatus.AlreadyProvisionedAndSetAsDefault
                )
            )
        }
    }

    private suspend fun notifyProvisioned() {
        withContext(Dispatchers.Main) {
            listener.cardProvisioningSuccess(
                provisioningInterface,
                VPCardProvisioningResponse(
                    VPProvisionStatus.AlreadyProvisioned
                )
            )
        }
    }

    /**
     * On success with the flag set it checks card state, and on success without it the listener
     * gets AlreadyProvisionedAndSetAsDefault. On failure it reads a token id from the result
     * intent, sends a completion event and reports an error, with no listener call on that branch.
     */
    private suspend fun handleProvisioningResult(
        resultCode: Boolean,
        pendingRequestFlag: Boolean,
        tokenId: Intent?
    ) {
        if (resultCode) {
            if (pendingRequestFlag) {
                checkCardState()
            } else {
                notifyAlreadyProvisioned()
            }
        } else {
            // A null intent gives a null token id, which is still sent with the event.
            val tokenIdDecoded = tokenId?.getStringExtra(
                decode("", -java.lang.Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)))
            )
            val requestSender = PushProvisionRequestSender()
            requestSender.sendEvent(
                tokenId = tokenIdDecoded,
                event = ProvisionEvent.SDK_PUSH_GOOGLE_COMPLETE,
                referenceId = ProvisioningSession.referenceId
            )
            val friction = ViewConfiguration.getScrollFriction()
            ErrorReporter.report(
                decode("", (ViewConfiguration.getLongPressTimeout() shr 16) + 1),
                decode("", if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)
            )
        }
    }

    /**
     * Loads device status through a newly created manager; a null manager or status yields a null
     * device, which is still handed to the pending request on the main thread.
     */
    private suspend fun checkCardState() {
        val request = pendingRequest ?: return
        val manager = PushProvisionHelper.createManager()
        val device = manager?.loadDeviceStatus()?.device
        withContext(Dispatchers.Main) {
            request.onDeviceStatus(device)
        }
    }

    /**
     * Takes the same steps as checkCardState and is reached from the dispatchProvisionResult
     * success path.
     */
    private suspend fun checkPendingRequest() {
        val pending = pendingRequest ?: return
        val manager = PushProvisionHelper.createManager()
        val device = manager?.loadDeviceStatus()?.device
        withContext(Dispatchers.Main) {
            pending.onDeviceStatus(device)
        }
    }

    /**
     * Identity verification takes priority: a token that needs it goes to the card store whatever
     * the flag is. Otherwise a set flag prompts the device, and only the remaining case sends a
     * fail event and reports CancelledByUser.
     */
    private suspend fun checkDeviceTokenState(pendingRequest: Boolean) {
        val manager = PushProvisionHelper.createManager()
        val device = manager?.loadDeviceStatus()?.device
        if (device?.tokenStatus == VPDeviceTokenStatus.TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION) {
            withContext(Dispatchers.Main) {
                requireCardStore().verifyIdentity(pendingRequest, device)
            }
        } else if (pendingRequest) {
            withContext(Dispatchers.Main) {
                requireCardStore().promptDevice(device)
            }
        } else {
            val event = ProvisionEvent.SDK_PUSH_GOOGLE_FAIL
            val cancelledType = decode("", ((Process.getThreadPriority(0) + 20) shr 6) + 1)
            val referenceId = ProvisioningSession.referenceId
            submitProvisioningRequest(
                event = event,
                operationID = cancelledType,
                referenceId = referenceId
            )
            reportAndNotifyFailure(VPErrorType.CancelledByUser)
        }
    }

    /**
     * Reached when an activity result carries no error: sends a fail event, then reports
     * UnknownErrorOccured to the listener.
     */
    private suspend fun handleUnknownError() {
        val event = ProvisionEvent.SDK_PUSH_GOOGLE_FAIL
        val operationID = decode("", 1 - TextUtils.indexOf("", "", 0))
        val referenceId = ProvisioningSession.referenceId
        submitProvisioningRequest(
            event = event,
            operationID = operationID,
            referenceId = referenceId
        )
        reportAndNotifyFailure(VPErrorType.UnknownErrorOccured)
    }

    /**
     * Maps the type to a listener error and reports its description and code together with decoded
     * labels. Only after that does it notify the listener on the main thread.
     */
    private suspend fun reportAndNotifyFailure(type: VPErrorType) {
        val error = ErrorMapper.mapNetworkError(type)
        ErrorReporter.reportError(
            decode("", 1 - View.getDefaultSize(0, 0)),
            decode("", KeyEvent.getDeadChar(0, 0) + 1),
            error.type.description,
            decode("", 49 - AndroidCharacter.getMirror('0').code),
            error.type.code
        )
        withContext(Dispatchers.Main) {
            listener.cardProvisioningFailure(provisioningInterface, error)
        }
    }

    /**
     * Builds a new sender for each call; tokenId and operationID default to null so callers may
     * leave them out.
     */
    private suspend fun submitProvisioningRequest(
        tokenId: String? = null,
        event: ProvisionEvent,
        operationID: String? = null,
        referenceId: String?
    ) {
        val sender = PushProvisionRequestSender()
        sender.send(tokenId, event, operationID, referenceId)
    }

    /**
     * requestCode is not used here; the result is processed asynchronously, so this returns before
     * the listener hears anything.
     */
    override fun onActivityResult(
        requestCode: Int,
        data: Intent?,
        resultCode: Boolean,
        pendingRequest: Boolean
    ) {
        // Unlike the handlers of the other entry points, this one also receives the provisioning
        // interface.
        val handler = ProvisioningExceptionHandler(
            listener = listener,
            provisioningInterface = provisioningInterface
        )
        scope.launch(handler) {
            handleProvisioningResult(resultCode, pendingRequest, data)
        }
    }

    /**
     * A supplied error is passed to the listener unchanged; a null error is treated as unknown and
     * goes through handleUnknownError.
     */
    override fun onActivityResultUI(error: VPError?) {
        val handler = ProvisioningExceptionHandler(listener = listener)
        scope.launch(handler) {
            if (error != null) {
                withContext(Dispatchers.Main) {
                    listener.cardProvisioningFailure(provisioningInterface, error)
                }
            } else {
                handleUnknownError()
            }
        }
    }

    /**
     * Converts the type and optional network error into one listener error and delivers it on the
     * main thread.
     */
    override fun onSpinnerScreenFailure(type: VPErrorType, error: NetworkError?) {
        val handler = ProvisioningExceptionHandler(listener = listener)
        scope.launch(handler) {
            val vpError = ErrorMapper.mapNetworkError(type, error)
            withContext(Dispatchers.Main) {
                listener.cardProvisioningFailure(provisioningInterface, vpError)
            }
        }
    }

    /**
     * Does nothing when the session holds no wallet request; otherwise it runs the flow again with
     * a callback that resumes the spinner handler.
     */
    override fun onSpinnerResumeCalled(handler: SpinnerResume) {
        val request = ProvisioningSession.walletRequest
        if (request != null) {
            val exceptionHandler = ProvisioningExceptionHandler(listener = listener)
            scope.launch(exceptionHandler) {
                val callback = ProvisionCallback { handler.resume() }
                // execute launches its own child coroutine, so this outer launch ends right after
                // handing off the request.
                execute(ResumeFlowRequest(request, callback))
            }
        }
    }

    /**
     * The pending flag is the null check of the field at the moment the coroutine runs, not when
     * this method is called.
     */
    override fun onVCEHCardProvisionSuccess(response: Boolean) {
        val handler = ProvisioningExceptionHandler(listener = listener)
        scope.launch(handler) {
            dispatchProvisionResult(response, pendingRequest != null)
        }
    }

    /**
     * Uses the same mapping as onSpinnerScreenFailure, for the failure path of card provisioning.
     */
    override fun onVCEHCardProvisionFailure(type: VPErrorType, error: NetworkError?) {
        val handler = ProvisioningExceptionHandler(listener = listener)
        scope.launch(handler) {
            val vpError = ErrorMapper.mapNetworkError(type, error)
            withContext(Dispatchers.Main) {
                listener.cardProvisioningFailure(provisioningInterface, vpError)
            }
        }
    }

    companion object {
        /**
         * Mutable key shared by every decode call; it is combined with a constant to seed the
         * buffer and is also passed to the per-character step.
         */
        private var cipherKey: Long = -3900513419252264861L

        // Unmasks an encoded string; each character is restored through reflectively loaded helpers.
        private fun decode(encoded: String?, length: Int): String {
            // A null input stays null and is passed on to prepare as it is.
            val chars = encoded?.toCharArray()
            val state = DecodeState2()
            // The first four slots of the prepared buffer act as a repeating key block, which is
            // why the loop and the result both start at index 4.
            val buffer = DecodeState2.prepare(cipherKey xor 0xe3e903e1a1676a88uL.toLong(), chars, length)
            state.index = 4
            while (state.index < buffer.size) {
                state.offset = state.index - 4
                val position = state.index
                // Each character is XORed with one of the four key slots in turn. For example,
                // index 9 uses slot 9 % 4 = 1, and its offset into the output is 9 - 4 = 5.
                val mixed = (buffer[state.index].code xor buffer[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = cipherKey
                val charValue: Char
                try {
                    // The reflected method is looked up once and cached under a fixed key, so
                    // later calls skip loading the class.
                    var method: Any? = ReflectionCache.methodCache[-746017530]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Gravity.getAbsoluteGravity(0, 0),
                            (Color.rgb(0, 0, 0) + 16787539).toChar(),
                            50 - ExpandableListView.getPackedPositionType(0L)
                        ) as Class<*>).getMethod("", java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                        ReflectionCache.methodCache[-746017530] = method
                    }
                    // The returned char overwrites the input char in place, after the mix for this
                    // index has already been read.
                    charValue = (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // Reflective calls wrap failures in InvocationTargetException, so the
                    // underlying cause is rethrown when there is one.
                    throw e.cause ?: e
                }
                buffer[position] = charValue
                try {
                    // The second reflected call receives the state object twice; the loop ends
                    // only if this call advances state.index.
                    var method: Any? = ReflectionCache.methodCache[-1802022307]
                    if (method == null) {
                        val friction = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.loadClass(
                            ViewConfiguration.getKeyRepeatDelay() shr 16,
                            (10324 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)).toChar(),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 50
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1802022307] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Drops the four key slots so that only the decoded characters form the result.
            val decodedString = String(buffer, 4, buffer.size - 4)

            // Interning makes repeated decodes of the same text return one shared instance.
            return decodedString.intern()
        }
    }
}
