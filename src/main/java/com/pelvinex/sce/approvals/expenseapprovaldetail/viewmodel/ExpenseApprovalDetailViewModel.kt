/*
 * Backs an expense approval detail screen with Compose state that the UI observes: viewData, the
 * loading and error flags, and the snackbar, error dialog and success dialog states. initialize
 * must run first, because it sets the late-initialised transaction reference and callback that
 * every other method reads. Loading fetches the transaction details and then its approval rules
 * into viewData. Each approve, reset or decline action calls the service, reloads the rules, and
 * then either shows a snackbar and success dialog or tells the callback to move on once no rules
 * are pending. Every failure is logged through the log service under the same tracking event.
 */
package com.pelvinex.sce.approvals.expenseapprovaldetail.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalDetailCallback
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalService
import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.approvals.shared.model.DeclineTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.SpendRequestApprovalInitialDetailData
import com.pelvinex.sce.approvals.shared.viewmodel.ApprovalRuleCardListViewModel
import com.pelvinex.sce.approvals.spendrequestapprovaldetail.model.ErrorDialogState
import com.pelvinex.sce.approvals.spendrequestapprovaldetail.model.SnackbarState
import com.pelvinex.sce.common.enum_.TrackingEvent
import com.pelvinex.sce.common.enum_.TrackingProperty
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService
import com.pelvinex.sce.common.interfaces.TranslationService

import kotlinx.coroutines.launch

class ExpenseApprovalDetailViewModel(
    private val service: ExpenseApprovalService,
    private val logService: LogService,
    private val translationService: TranslationService,
    private val appSettingsService: AppSettingsService,
    private val pollingService: QueuedJobPollingService
) : ViewModel() {
    /**
     * Holds the details and the approval rule card list together, and is replaced with a copy on
     * each update so observers see the change.
     */
    var viewData = mutableStateOf(ExpenseApprovalDetailBodyViewModel())
    var isLoading = mutableStateOf(false)
    var isError = mutableStateOf(false)
    val snackbarState: MutableState<SnackbarState> = mutableStateOf(SnackbarState(false, ""))
    val errorDialogState: MutableState<ErrorDialogState> = mutableStateOf(ErrorDialogState(false, ""))
    /**
     * Reuses ErrorDialogState only as a shown flag plus a message, here for success.
     */
    val successDialogState: MutableState<ErrorDialogState> = mutableStateOf(ErrorDialogState(false, ""))
    /**
     * These late-initialised values throw UninitializedPropertyAccessException if they are read
     * before initialize has run.
     */
    private lateinit var _transactionRef: String
    val transactionRef get() = _transactionRef
    private lateinit var _callback: ApprovalDetailCallback
    val callback get() = _callback
    private lateinit var _accountNum: String
    val accountNum get() = _accountNum

    /**
     * These strings are translated once, when the view model is built, and reused by both approve
     * paths.
     */
    private val approvedMessage = translationService.Translate("Approvals.Approved", null, "Approved")
    private val unableToApproveErrorMessage =
        translationService.Translate("Approvals.UnableToApprove", null, "Unable to approve")

    fun initialize(initialDetailData: String, callback: ApprovalDetailCallback) {
        // Parses the JSON passed in from the list screen and keeps only the transaction reference
        // and account number from it.
        val model = Gson().fromJson(initialDetailData, SpendRequestApprovalInitialDetailData::class.java)
        this._transactionRef = model.transactionRef
        this._accountNum = model.accountNum
        _callback = callback
        // Runs last, because loadScreen reads transactionRef at once.
        loadScreen()
    }

    /**
     * Both fetches run inside one try block, so if the details fetch fails the rules are never
     * requested and isError is set instead.
     */
    fun loadScreen() {
        isLoading.value = true
        isError.value = false
        viewModelScope.launch {
            try {
                // Order matters: getDetails sets the rule card list to null, so running it after
                // getApprovalRules would wipe the rules it had just loaded.
                getDetails(transactionRef)
                getApprovalRules(transactionRef)
            } catch (ex: Exception) {
                logService.TrackEventAndProperty(
                    TrackingEvent.ExpenseApprovalDetailError.name,
                    TrackingProperty.Method.name,
                    ex.message + ex.stackTraceToString()
                )
                isError.value = true
            }
            // Reached on both success and failure, so the spinner always clears.
            isLoading.value = false
        }
    }

    /**
     * Reloads only the approval rules, not the details. A failure here is only logged and shows no
     * dialog.
     */
    fun refreshDetailDataOnQuery() {
        isLoading.value = true
        viewModelScope.launch {
            try {
                getApprovalRules(transactionRef)
                isLoading.value = false
                handleSnackbarAndScreen(translationService.Translate("Approvals.Queried", null, "Queried"))
            } catch (e: Exception) {
                isLoading.value = false
                logService.TrackEventAndProperty(
                    TrackingEvent.ExpenseApprovalDetailError.name,
                    TrackingProperty.Method.name,
                    e.message + e.stackTraceToString()
                )
            }
        }
    }

    /**
     * Called from declineApprovalRule after a decline succeeds, and it leaves isLoading as that
     * method set it until the rules have loaded.
     */
    fun refreshDetailDataOnDecline() {
        viewModelScope.launch {
            try {
                getApprovalRules(transactionRef)
                isLoading.value = false
                handleSnackbarAndScreen(translationService.Translate("Approvals.Declined", null, "Declined"))
            } catch (e: Exception) {
                isLoading.value = false
                logService.TrackEventAndProperty(
                    TrackingEvent.ExpenseApprovalDetailError.name,
                    TrackingProperty.Method.name,
                    e.message + e.stackTraceToString()
                )
            }
        }
    }

    private suspend fun getDetails(transactionRef: String) {
        // getOrThrow rethrows the service failure, so callers handle it in their own catch blocks.
        val response = service.getDetails(transactionRef).getOrThrow()
        viewData.value = viewData.value.copy(
            details = response.details,
            linkedImage = response.linkedImages,
            codingLines = response.codingLines,
            policyAlerts = response.policyAlerts,
            communicationHistory = response.communicationHistory,
            approvalRuleCardListViewModel = null
        )
    }

    /**
     * Rebuilds the card list from the fresh rules and wires its buttons back into this view model,
     * with the transaction reference captured in the lambdas.
     */
    private suspend fun getApprovalRules(transactionRef: String) {
        val response = service.getApprovalRules(transactionRef).getOrThrow()

        viewData.value = viewData.value.copy(
            approvalRuleCardListViewModel = ApprovalRuleCardListViewModel.fromApprovalRules(
                translationService,
                appSettingsService,
                transactionRef,
                response,
                onApproveButtonCallback = { workFlowRule, approvalId ->
                    if (workFlowRule == null || approvalId == null) {
                        // A null rule or a null approval id means the button applies to the whole
                        // transaction, so every rule is approved in a single call.
                        approveAll(transactionRef)
                    } else {
                        approveRule(transactionRef, approvalId, workFlowRule)
                    }
                },
                onResetButtonCallback = { workFlowRule, approvalId ->
                    resetRule(workFlowRule!!, approvalId!!, transactionRef)
                },
                callback,
                approvalListType = ApprovalListType.Expense
            )
        )
    }

    fun approveRule(transactionRef: String, approvalId: Int, workflowRule: String) {
        isLoading.value = true
        viewModelScope.launch {
            try {
                val result = service.approveRule(
                    transactionRef, approvalId, workflowRule
                )
                // A failed result is turned into an exception so that it shares the catch path. A
                // failure while reloading the rules after a successful approval also ends in the
                // "Unable to approve" dialog.
                if (result.isFailure) {
                    isLoading.value = false
                    throw Exception()
                }
                getApprovalRules(transactionRef)
                isLoading.value = false
                // Runs after the rules are reloaded, so the pending count it checks already
                // reflects this approval.
                handleInAppReview(isSingleRule = true)
                handleSnackbarAndScreen(approvedMessage)
            } catch (ex: Exception) {
                isLoading.value = false
                errorDialogState.value = ErrorDialogState(true, unableToApproveErrorMessage)
                logService.TrackEventAndProperty(
                    TrackingEvent.ExpenseApprovalDetailError.name,
                    TrackingProperty.Method.name,
                    ex.message + ex.stackTraceToString()
                )
            }
        }
    }

    /**
     * Follows the same flow as approveRule but approves every rule at once, and for the in-app
     * review check it also accepts a hidden approve button as complete.
     */
    private fun approveAll(transactionRef: String) {
        isLoading.value = true
        viewModelScope.launch {
            try {
                val result = service.approveAll(transactionRef)
                if (result.isFailure) {
                    isLoading.value = false
                    throw Exception()
                }
                getApprovalRules(transactionRef)
                isLoading.value = false
                handleInAppReview(isSingleRule = false)
                handleSnackbarAndScreen(approvedMessage)
            } catch (ex: Exception) {
                isLoading.value = false
                errorDialogState.value = ErrorDialogState(true, unableToApproveErrorMessage)
                logService.TrackEventAndProperty(
                    TrackingEvent.ExpenseApprovalDetailError.name,
                    TrackingProperty.Method.name,
                    ex.message + ex.stackTraceToString()
                )
            }
        }
    }

    /**
     * Any failure, including one while reloading the rules, shows the reset error dialog. The
     * catch block clears isLoading.
     */
    private fun resetRule(workFlowRule: String, approvalId: Int, transactionRef: String) {
        isLoading.value = true
        viewModelScope.launch {
            try {
                val result = service.resetRule(
                    transactionRef, approvalId, workFlowRule
                )
                if (result.isFailure) {
                    throw Exception()
                }
                getApprovalRules(transactionRef)
                isLoading.value = false
                handleSnackbarAndScreen(
                    translationService.Translate("Approvals.ResetRuleToast", null, "Rule reset")
                )
            } catch (ex: Exception) {
                isLoading.value = false
                val unableToResetRuleError = translationService.Translate(
                    "Approvals.UnableToResetRuleToast", null, "Unable to reset rule"
                )
                errorDialogState.value = ErrorDialogState(true, unableToResetRuleError)
                logService.TrackEventAndProperty(
                    TrackingEvent.ExpenseApprovalDetailError.name,
                    TrackingProperty.Method.name,
                    ex.message + ex.stackTraceToString()
                )
            }
        }
    }

    /**
     * workflowRule arrives as a string and is converted with toInt. A non-numeric value throws
     * NumberFormatException, which lands in the catch block and shows the decline error.
     */
    fun declineApprovalRule(
        workflowRule: String, approvalId: Int, comments: String
    ) {
        isLoading.value = true
        viewModelScope.launch {
            try {
                val request = DeclineTransactionApprovalRuleRequest(
                    workFlowRule = workflowRule.toInt(),
                    approvalId = approvalId,
                    comments = comments,
                    transactionRef = transactionRef
                )
                val result = service.declineApprovalRule(request)
                if (result.isFailure) {
                    throw Exception()
                }
                // Starts a separate coroutine for the reload, so this one finishes while isLoading
                // is still true, and that refresh clears it.
                refreshDetailDataOnDecline()
            } catch (ex: Exception) {
                isLoading.value = false
                errorDialogState.value = ErrorDialogState(
                    true,
                    translationService.Translate("Approvals.UnableToDecline", null, "Unable to decline")
                )
                logService.TrackEventAndProperty(
                    TrackingEvent.ExpenseApprovalDetailError.name,
                    TrackingProperty.Method.name,
                    ex.message + ex.stackTraceToString()
                )
            }
        }
    }

    /**
     * The pending count comes from the rules that were just reloaded. Example: with 0 pending, the
     * callback gets the message and true, and no snackbar is shown. With 2 pending, the snackbar
     * and success dialog show the message, and the callback gets an empty message and false.
     */
    private fun handleSnackbarAndScreen(message: String) {
        // move to next spend request if all approval rules for the current one have been handled
        val moveToNextSpendRequest =
            viewData.value.approvalRuleCardListViewModel?.numberOfApprovalRulesPending == 0
        val toastMessage = if (moveToNextSpendRequest) message else ""
        if (!moveToNextSpendRequest) {
            snackbarState.value = SnackbarState(true, message)
            successDialogState.value = ErrorDialogState(true, message)
        }
        callback.manageTransactionStatusChange(message = toastMessage, moveToNextSpendRequest)
    }

    /**
     * Returns without prompting if the card list or either of its values is missing.
     */
    private fun handleInAppReview(isSingleRule: Boolean) {
        val numberApprovedRulesPending =
            viewData.value.approvalRuleCardListViewModel?.numberOfApprovalRulesPending ?: return
        val showApproveButton =
            viewData.value.approvalRuleCardListViewModel?.showApproveButton ?: return

        // Example: with 1 rule pending and the approve button hidden, approve-all counts as
        // complete and launches the review, while a single-rule approval does not.
        val allApprovalRulesComplete = if(isSingleRule)
            (numberApprovedRulesPending == 0)
            else (numberApprovedRulesPending == 0 || !showApproveButton)

        if (allApprovalRulesComplete) {
            callback.launchInAppReview()
        }
    }

    /**
     * Hides the snackbar and clears its text, for the UI to call once the message has been shown.
     */
    fun resetSnackBar() {
        snackbarState.value = SnackbarState(false, "")
    }
}
