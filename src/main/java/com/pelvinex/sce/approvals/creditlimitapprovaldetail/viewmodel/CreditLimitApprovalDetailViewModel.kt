/*
 * Backs the credit limit approval detail screen. initialize decodes a JSON summary, keeps its
 * request id and callback, then fetches approver details from the service into viewData. Compose
 * state holders carry each outcome to the screen, and coroutines in viewModelScope set them.
 * Approve and decline call the service with the stored request id. On success they pass a
 * translated message to the callback; on failure they show a translated error dialog and log the
 * exception. initialize has to run first, because chcmApprovalSummary and the callback are
 * lateinit and the later calls read them.
 */
package com.pelvinex.sce.approvals.creditlimitapprovaldetail.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalDetailCallback
import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalService
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalSummary
import com.pelvinex.sce.approvals.shared.model.ChcmDeclineRequest
import com.pelvinex.sce.approvals.spendrequestapprovaldetail.model.ErrorDialogState
import com.pelvinex.sce.approvals.spendrequestapprovaldetail.model.SnackbarState
import com.pelvinex.sce.common.enum_.TrackingEvent
import com.pelvinex.sce.common.enum_.TrackingProperty
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.TranslationService

import kotlinx.coroutines.launch

class CreditLimitApprovalDetailViewModel(
    private val logService: LogService,
    private val creditLimitApprovalService: CreditLimitApprovalService,
    private val translationService: TranslationService
) : ViewModel() {
    /**
     * Set only by initialize. Reading it earlier throws UninitializedPropertyAccessException, and
     * the success branch of the fetch reads it.
     */
    lateinit var chcmApprovalSummary: ChcmApprovalSummary
    /**
     * Stays 0 until initialize copies it from the decoded summary. reloadScreen, approve and
     * decline all send this value to the service.
     */
    private var _requestId: Int = 0
    val requestId get() = this._requestId

    /**
     * Set by initialize. Approve and decline invoke it only after their service call succeeds.
     */
    private lateinit var _callback: ApprovalDetailCallback
    val callback get() = this._callback

    var viewData = mutableStateOf(CreditLimitApprovalDetailBodyViewModel())
    var isLoading = mutableStateOf(false)
    var isError = mutableStateOf(false)
    val snackbarState: MutableState<SnackbarState> = mutableStateOf(SnackbarState(false, ""))
    val errorDialogState: MutableState<ErrorDialogState> = mutableStateOf(ErrorDialogState(false, ""))

    /**
     * Gson maps the JSON onto ChcmApprovalSummary by field name. The fetch starts last, after both
     * fields are set, because its success branch reads the summary.
     */
    fun initialize(initialDetailData: String, callback: ApprovalDetailCallback) {
        this.chcmApprovalSummary = Gson().fromJson(initialDetailData, ChcmApprovalSummary::class.java)
        this._requestId = this.chcmApprovalSummary.requestId
        this._callback = callback

        this.getCreditLimitApprovalDetails(requestId)
    }

    /**
     * isError is cleared before each load, so a retry through reloadScreen removes the previous
     * error while loading.
     */
    private fun getCreditLimitApprovalDetails(requestId: Int) {
        this.isLoading.value = true
        this.isError.value = false
        viewModelScope.launch {
            val request = creditLimitApprovalService.getCreditLimitApprovalDetails(requestId)
            request.onSuccess {
                // The summary fields and the approver data from the service response, as a new
                // value so the screen recomposes.
                viewData.value = CreditLimitApprovalDetailBodyViewModel(chcmApprovalSummary, it)
            }
            request.onFailure {
                // A failure whose localizedMessage is null is not logged, but isError is still set
                // below.
                it.localizedMessage?.let { message ->
                    logService.TrackEventAndProperty(
                        trackingEvent = TrackingEvent.CreditLimitApprovalDetailError.name,
                        trackingProperty = TrackingProperty.Response.name,
                        propertyValue = message
                    )
                }
                isError.value = true
            }
            // Runs after both handlers, because onSuccess and onFailure each run only for their
            // own outcome. The spinner therefore stops on success and on failure.
            isLoading.value = false
        }
    }

    fun resetSnackBar() {
        this.snackbarState.value = SnackbarState(false, "")
    }

    fun reloadScreen() {
        this.getCreditLimitApprovalDetails(requestId)
    }

    /**
     * Sends the reason as the comment of a ChcmDeclineRequest for the stored request id.
     */
    fun creditLimitApprovalRequestDecline(declineReason: String) {
        this.isLoading.value = true
        viewModelScope.launch {
            try {
                val declineRequestSuccessCallback =
                    creditLimitApprovalService.declineCreditLimitApprovalRequest(
                        requestId = requestId,
                        chcmDeclineRequest = ChcmDeclineRequest(comment = declineReason)
                    )
                // Turning a failed Result into a thrown Exception sends service failures and
                // exceptions from the call down one path: loading off, error dialog, log entry.
                if (declineRequestSuccessCallback.isFailure) {
                    throw Exception()
                }
                this@CreditLimitApprovalDetailViewModel.isLoading.value = false
                // Runs only after a successful decline. The callback gets the translated status
                // text with shouldTriggerPagePop set to true.
                this@CreditLimitApprovalDetailViewModel.callback.manageTransactionStatusChange(
                    message = translationService.Translate("Approvals.Declined", defaultValue = "Declined"),
                    shouldTriggerPagePop = true
                )
            } catch (exception: Exception) {
                this@CreditLimitApprovalDetailViewModel.isLoading.value = false
                this@CreditLimitApprovalDetailViewModel.errorDialogState.value =
                    ErrorDialogState(
                        show = true,
                        message = translationService.Translate("Approvals.UnableToDecline", defaultValue = "Unable to decline")
                    )
                // The logged value joins the message and the full stack trace. For the bare
                // Exception thrown above, message is null, so the text begins with "null".
                logService.TrackEventAndProperty(
                    trackingEvent = TrackingEvent.CreditLimitApprovalDetailError.name,
                    trackingProperty = TrackingProperty.Method.name,
                    propertyValue = exception.message + exception.stackTraceToString()
                )
            }
        }
    }

    /**
     * Follows the decline flow without a request body. A failed Result is thrown so that it
     * reaches the same catch as exceptions from the call.
     */
    fun creditLimitApprovalRequestApproval() {
        this.isLoading.value = true
        viewModelScope.launch {
            try {
                val approveRequestSuccessCallback =
                    creditLimitApprovalService.approveCreditLimitApprovalRequest(
                        requestId = requestId
                    )
                if (approveRequestSuccessCallback.isFailure) {
                    throw Exception()
                }
                this@CreditLimitApprovalDetailViewModel.isLoading.value = false
                // Runs only after a successful approval, passing the translated status text and
                // shouldTriggerPagePop set to true.
                this@CreditLimitApprovalDetailViewModel.callback.manageTransactionStatusChange(
                    message = translationService.Translate("Approvals.Approved", defaultValue = "Approved"),
                    shouldTriggerPagePop = true,
                )
            } catch (exception: Exception) {
                this@CreditLimitApprovalDetailViewModel.isLoading.value = false
                this@CreditLimitApprovalDetailViewModel.errorDialogState.value =
                    ErrorDialogState(
                        show = true,
                        message = translationService.Translate("Approvals.UnableToApprove", defaultValue = "Unable to approve")
                    )
                logService.TrackEventAndProperty(
                    trackingEvent = TrackingEvent.CreditLimitApprovalDetailError.name,
                    trackingProperty = TrackingProperty.Method.name,
                    propertyValue = exception.message + exception.stackTraceToString()
                )
            }
        }
    }
}
