package com.pelvinex.sce.approvals.spendrequestapprovaldetail.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.google.gson.Gson
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalDetailCallback
import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalService
import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.approvals.shared.model.DeclineTransactionApprovalRuleRequest
import com.pelvinex.sce.approvals.shared.model.SpendRequestApprovalInitialDetailData
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.shared.viewmodel.ApprovalRuleCardListViewModel
import com.pelvinex.sce.approvals.spendrequestapprovaldetail.model.ErrorDialogState
import com.pelvinex.sce.approvals.spendrequestapprovaldetail.model.SnackbarState
import com.pelvinex.sce.common.enum_.TrackingEvent
import com.pelvinex.sce.common.enum_.TrackingProperty
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver

import kotlinx.coroutines.launch

class SpendRequestApprovalDetailViewModel(
    private val service: SpendRequestApprovalService,
    private val translationService: TranslationService,
    private val appSettingsService: AppSettingsService,
    private val pollingService: QueuedJobPollingService,
    private val logService: LogService,
) : ViewModel() {
    /**
     * Translated once at construction, so later language changes are not picked up by these two
     * messages.
     */
    private val approvedMessage = translationService.Translate("Approvals.Approved", defaultValue = "Approved")
    private val unableToApproveErrorMessage = translationService.Translate("Approvals.UnableToApprove", defaultValue = "Unable to approve")

    private lateinit var _callback: ApprovalDetailCallback
    private lateinit var _transactionRef: String
    private lateinit var _accountNum: String
    val callback: ApprovalDetailCallback get() = _callback
    val transactionRef: String get() = _transactionRef
    val accountNum: String get() = _accountNum
    val viewData = mutableStateOf(SpendRequestApprovalDetailBodyViewModel())
    val isLoading = mutableStateOf(false)
    val isError = mutableStateOf(false)
    val successDialogState = mutableStateOf(ErrorDialogState(false, ""))
    val snackbarState = mutableStateOf(SnackbarState(false, ""))
    val errorDialogState = mutableStateOf(ErrorDialogState(false, ""))

    /**
     * Must run before any member that reads callback, transactionRef or accountNum, because their
     * lateinit backing fields throw until this assigns them. A JSON value without those fields
     * leaves them null, which fails at first use.
     */
    fun initialize(initialDetailData: String, callback: ApprovalDetailCallback) {
        val model =
            Gson().fromJson(
                initialDetailData,
                SpendRequestApprovalInitialDetailData::class.java,
            )
        _transactionRef = model.transactionRef
        _accountNum = model.accountNum
        _callback = callback

        // Loads details and then rules. A later call with the same callback replaces both fetches'
        // results.
        getApprovalDetails(transactionRef)
    }

    fun getApprovalDetails(
        transactionRef: String,
        onSuccess: () -> Unit = {},
    ) {
        isLoading.value = true
        viewModelScope.launch {
            try {
                val getApprovalDetailResponse = service.getApprovalDetails(transactionRef)
                isLoading.value = false
                if (getApprovalDetailResponse.isSuccessful) {
                    getApprovalDetailResponse.detailsResponse?.let {
                        viewData.value =
                            viewData.value.copy(
                                details = it.details,
                                linkedImages = it.linkedImages,
                                codingLines = it.codingLines,
                                policyAlerts = it.policyAlerts,
                                communicationHistory = it.communicationHistory,
                            )
                    }
                    // Rules are fetched only after a successful details call, so onSuccess runs
                    // only once both calls have succeeded. If detailsResponse is null, the
                    // existing details are kept but rules still load.
                    getApprovalRules(transactionRef, onSuccess)
                } else {
                    isLoading.value = false
                    // Failures only set the flag. Nothing is retried until
                    // retryGetApprovalDetails.
                    isError.value = true
                }
            } catch (e: Exception) {
                isLoading.value = false
                isError.value = true
            }
        }
    }

    fun getApprovalRules(
        transactionRef: String,
        onSuccess: () -> Unit = {},
    ) {
        isLoading.value = true
        viewModelScope.launch {
            try {
                val getApprovalRulesResponse = service.getApprovalRules(transactionRef)
                isLoading.value = false
                if (getApprovalRulesResponse.isSuccessful) {
                    viewData.value =
                        viewData.value.copy(
                            approvalRuleCardListViewModel =
                                getApprovalRulesResponse.approvalRules?.let {
                                    ApprovalRuleCardListViewModel.fromApprovalRules(
                                        translationService = translationService,
                                        appSettingsService = appSettingsService,
                                        transactionRef = transactionRef,
                                        approvalRules = it,
                                        // Without a rule and approval id everything is approved at once
                                        onApproveButtonCallback = { rule, approval ->
                                            if (rule == null || approval == null) {
                                                approveAll(transactionRef)
                                            } else {
                                                // Argument order differs from the lambda's: approval
                                                // is the id and rule is the workflow rule.
                                                approveRule(transactionRef, approval, rule)
                                            }
                                        },
                                        onResetButtonCallback = null,
                                        callback = this@SpendRequestApprovalDetailViewModel.callback,
                                        approvalListType = ApprovalListType.SpendRequest,
                                    )
                                },
                        )
                    // Runs after the rule list is replaced. Refresh completions can therefore read
                    // both the new details and the new showApproveButton.
                    onSuccess()
                } else {
                    isLoading.value = false
                    isError.value = true
                }
            } catch (e: Exception) {
                isLoading.value = false
                isError.value = true
            }
        }
    }

    fun resetSnackBar() {
        // Resets the snackbar so the same message can be shown again later.
        snackbarState.value = SnackbarState(false, "")
    }

    fun approveRule(
        transactionRef: String,
        approvalId: Int,
        workflowRule: String,
    ) {
        isLoading.value = true
        viewModelScope.launch {
            try {
                val approveRuleResponse = service.approveRule(transactionRef, approvalId, workflowRule)
                if (!approveRuleResponse.isSuccessful) {
                    isLoading.value = false
                    // Shown as a dialog instead of isError, so the loaded details stay on screen.
                    errorDialogState.value = ErrorDialogState(true, unableToApproveErrorMessage)
                    return@launch
                }
                // The refresh, messages and callbacks happen only when the response carries a job
                // id and polling reports success.
                approveRuleResponse.job?.let {
                    pollingService.getJobStatus(
                        job = it,
                        onSuccess = {
                            refreshDetailData(transactionRef) {
                                isLoading.value = false
                                viewData.value.details?.let { details ->
                                    val isWorkflowStatusApprovedOrDeclined =
                                        details.workflowStatus in listOf(WorkflowStatus.Approved, WorkflowStatus.Declined)
                                    val updateStatus =
                                        if (isWorkflowStatusApprovedOrDeclined) {
                                            approvedMessage
                                        } else {
                                            ""
                                        }
                                    if (!isWorkflowStatusApprovedOrDeclined) {
                                        snackbarState.value = SnackbarState(true, approvedMessage)
                                        successDialogState.value = ErrorDialogState(true, approvedMessage)
                                    }
                                    if (isWorkflowStatusApprovedOrDeclined) {
                                        callback.launchInAppReview()
                                    }
                                    callback.manageTransactionStatusChange(updateStatus, isWorkflowStatusApprovedOrDeclined)
                                }
                            }
                        },
                        onError = {
                            isLoading.value = false
                            errorDialogState.value = ErrorDialogState(true, unableToApproveErrorMessage)
                        },
                    )
                }
            } catch (e: Exception) {
                isLoading.value = false
                errorDialogState.value = ErrorDialogState(true, unableToApproveErrorMessage)
            }
        }
    }

    fun refreshDetailDataOnQuery() {
        // The status is not inspected after a query. The caller always gets "" and false, and the
        // message is shown here.
        refreshDetailData(transactionRef) {
            val queriedMessage = translationService.Translate("Approvals.Queried", defaultValue = "Queried")
            snackbarState.value = SnackbarState(true, queriedMessage)
            successDialogState.value = ErrorDialogState(true, queriedMessage)
            callback.manageTransactionStatusChange("", false)
        }
    }

    fun refreshDetailDataOnDecline() {
        refreshDetailData(transactionRef) {
            isLoading.value = false
            viewData.value.details?.let { details ->
                val declinedMessage = translationService.Translate("Approvals.Declined", defaultValue = "Declined")
                // Only Declined counts as settled here, so a still-open transaction shows the
                // declined message locally and reports "" and false to the caller.
                val isDeclined = details.workflowStatus == WorkflowStatus.Declined
                val updateStatus =
                    if (isDeclined) {
                        declinedMessage
                    } else {
                        ""
                    }
                if (!isDeclined) {
                    snackbarState.value = SnackbarState(true, declinedMessage)
                    successDialogState.value = ErrorDialogState(true, declinedMessage)
                }
                callback.manageTransactionStatusChange(updateStatus, isDeclined)
            }
        }
    }

    private fun approveAll(transactionRef: String) {
        isLoading.value = true
        viewModelScope.launch {
            try {
                val approveAllResponse = service.approveAll(transactionRef)
                if (!approveAllResponse.isSuccessful) {
                    isLoading.value = false
                    errorDialogState.value = ErrorDialogState(true, unableToApproveErrorMessage)
                    return@launch
                }
                approveAllResponse.job?.let {
                    pollingService.getJobStatus(
                        job = it,
                        onSuccess = {
                            refreshDetailData(transactionRef) {
                                isLoading.value = false
                                viewData.value.details?.let { details ->
                                    val isWorkflowStatusApprovedOrDeclined =
                                        details.workflowStatus in listOf(WorkflowStatus.Approved, WorkflowStatus.Declined)
                                    val updateStatus =
                                        if (isWorkflowStatusApprovedOrDeclined) {
                                            approvedMessage
                                        } else {
                                            ""
                                        }
                                    if (!isWorkflowStatusApprovedOrDeclined) {
                                        snackbarState.value = SnackbarState(true, approvedMessage)
                                        successDialogState.value = ErrorDialogState(true, approvedMessage)
                                    }

                                    if (isWorkflowStatusApprovedOrDeclined) {
                                        callback.launchInAppReview()
                                    } else if (!isWorkflowStatusApprovedOrDeclined && viewData.value.approvalRuleCardListViewModel?.showApproveButton == false) {
                                        callback.launchInAppReview()
                                    }
                                    callback.manageTransactionStatusChange(updateStatus, isWorkflowStatusApprovedOrDeclined)
                                }
                            }
                        },
                        onError = {
                            isLoading.value = false
                            errorDialogState.value = ErrorDialogState(true, unableToApproveErrorMessage)
                        },
                    )
                }
            } catch (e: Exception) {
                isLoading.value = false
                errorDialogState.value = ErrorDialogState(true, unableToApproveErrorMessage)
            }
        }
    }

    /**
     * Completion runs only if both the details and the rules reload succeed. On failure the
     * caller's completion is skipped and isError is set instead.
     */
    private fun refreshDetailData(
        transactionRef: String,
        onCompletion: () -> Unit,
    ) {
        getApprovalDetails(transactionRef, onCompletion)
    }

    fun declineApprovalRule(
        workflowRule: String,
        approvalId: Int,
        comments: String,
    ) {
        isLoading.value = true
        viewModelScope.launch {
            try {
                val response =
                    service.declineApprovalRule(
                        DeclineTransactionApprovalRuleRequest(
                            workFlowRule = workflowRule.toInt(),
                            approvalId = approvalId,
                            comments = comments,
                            transactionRef = transactionRef,
                        ),
                    )
                if (response.isSuccess) {
                    // The refresh reloads details and rules. Its completion clears loading and
                    // reports the new status.
                    refreshDetailDataOnDecline()
                } else {
                    // Routes a non-successful response into the same dialog and logging path as a
                    // thrown exception.
                    throw Exception()
                }
            } catch (e: Exception) {
                isLoading.value = false
                errorDialogState.value =
                    ErrorDialogState(
                        true,
                        translationService.Translate("Approvals.UnableToDecline", defaultValue = "Unable to decline"),
                    )
                logService.TrackEventAndProperty(
                    TrackingEvent.SpendRequestApprovalDetailError.name,
                    TrackingProperty.Method.name,
                    e.message + e.stackTraceToString(),
                )
            }
        }
    }

    fun retryGetApprovalDetails() {
        // Clears the error before reloading so the error state does not stay shown while the retry
        // is in flight. A retry failure sets it again.
        isError.value = false
        getApprovalDetails(transactionRef)
    }

    companion object {
        val Factory =
            viewModelFactory {
                initializer {
                    // Instances come from the resolver with their dependencies. initialize must
                    // still be called before use.
                    resolver.resolve(SpendRequestApprovalDetailViewModel::class)
                }
            }
    }
}
