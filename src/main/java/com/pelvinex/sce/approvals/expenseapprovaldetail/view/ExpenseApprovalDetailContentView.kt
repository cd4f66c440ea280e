package com.pelvinex.sce.approvals.expenseapprovaldetail.view

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.clearAndSetSemantics
import com.pelvinex.sce.approvals.shared.view.DeclineBottomSheetContentView
import com.pelvinex.sce.approvals.shared.view.ErrorView
import com.pelvinex.sce.approvals.spendrequestapprovaldetail.model.ErrorDialogState
import com.pelvinex.sce.approvals.expenseapprovaldetail.viewmodel.ExpenseApprovalDetailBodyViewModel
import com.pelvinex.sce.approvals.expenseapprovaldetail.viewmodel.ExpenseApprovalDetailViewModel
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.isAccessibilityEnabled
import com.pelvinex.sce.mobiledesignsystem.components.mdsalertdialog.MdsAlertDialog
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ExpenseApprovalDetailContentView(viewModel: ExpenseApprovalDetailViewModel) {

    val translationService: TranslationService =
        resolver.resolve(TranslationService::class)

    val coroutineScope = rememberCoroutineScope()

    val snackbarHostState = remember { SnackbarHostState() }

    val bottomSheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)

    val workFlowRuleValue = remember { mutableStateOf("") }
    val approvalIdValue = remember { mutableStateOf(0) }

    val applicationContext = LocalContext.current.applicationContext

    LaunchedEffect(viewModel.snackbarState.value.show) {
        if (viewModel.snackbarState.value.show) {
            if (isAccessibilityEnabled(applicationContext) == false) {
                snackbarHostState.showSnackbar(viewModel.snackbarState.value.message)
            }
            viewModel.resetSnackBar()
        }
    }

    ModalBottomSheetLayout(
        modifier = Modifier.imePadding(),
        sheetContent = {
            DeclineBottomSheetContentView(
                onClose = {
                    coroutineScope.launch {
                        bottomSheetState.hide()
                    }
                },
                onDecline = { reason ->
                    coroutineScope.launch {
                        bottomSheetState.hide()
                    }
                    viewModel.declineApprovalRule(
                        workFlowRuleValue.value,
                        approvalIdValue.value,
                        reason
                    )
                },
                visible = bottomSheetState.isVisible,
                headerText = translationService.Translate(
                    "Approvals.ExpenseDeclineTitle",
                    defaultValue = "Decline expense"
                )
            )
        },
        sheetState = bottomSheetState,
        sheetShape = RoundedCornerShape(
            topStart = MdsDimension.regular,
            topEnd = MdsDimension.regular
        ),
        content = {
            ExpenseApprovalDetailsView(
                viewModel,
                workFlowRuleValue,
                approvalIdValue,
                coroutineScope,
                bottomSheetState,
                applicationContext
            )
        },
    )

    SnackBarView(
        viewModel,
        snackbarHostState,
        applicationContext
    )

    LoaderView(
        viewModel
    )
    ErrorView(
        viewModel
    )

}

@Composable
fun ExpenseApprovalDetailsView(
    viewModel: ExpenseApprovalDetailViewModel,
    workFlowRuleValue: MutableState<String>,
    approvalIdValue: MutableState<Int>,
    coroutineScope: CoroutineScope,
    sheetState: ModalBottomSheetState, appContext: Context
) {
    val bodyDataViewModel =
        viewModel.viewData.value as ExpenseApprovalDetailBodyViewModel

    val translationService: TranslationService =
        resolver.resolve(TranslationService::class)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .background(MdsColor.canvas),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(
            MdsDimension.small
        ),
    ) {
        bodyDataViewModel.details?.let {
            ExpenseApprovalDetailHeaderView(
                Modifier
                    .fillMaxWidth()
                    .background(MdsColor.white),
                it
            )
            ExpenseApprovalDetailBodyView(
                Modifier
                    .fillMaxWidth()
                    .background(MdsColor.white),
                viewModel.transactionRef,
                viewModel.accountNum,
                it,
                bodyDataViewModel.linkedImage,
                bodyDataViewModel.codingLines,
                viewModel.callback,
                bodyDataViewModel.approvalRuleCardListViewModel,
                bodyDataViewModel.policyAlerts,
                bodyDataViewModel.communicationHistory,
                {
                    viewModel.isLoading.value = true
                },
                {
                    viewModel.isLoading.value = false
                }
            ) { workFlowRule, approvalId ->
                workFlowRuleValue.value = workFlowRule
                approvalIdValue.value = approvalId
                coroutineScope.launch {
                    sheetState.show()
                }
            }
            MdsAlertDialog(
                headerText = viewModel.errorDialogState.value.message,
                supportingText = translationService.Translate(
                    "Base.TryAgainAlertBody",
                    defaultValue = "Try again later."
                ),
                confirmButtonTitle = translationService.Translate("Base.Close", defaultValue = "Close"),
                onConfirmAction = {
                    viewModel.errorDialogState.value =
                        ErrorDialogState(false, "")
                },
                showDialog = mutableStateOf(viewModel.errorDialogState.value.show),
            )
            if (viewModel.successDialogState.value.show && isAccessibilityEnabled(
                    appContext
                ) == true
            ) {
                MdsAlertDialog(
                    supportingText = viewModel.successDialogState.value.message,
                    confirmButtonTitle = translationService.Translate("Base.Close", defaultValue = "Close"),
                    onConfirmAction = {
                        viewModel.successDialogState.value =
                            ErrorDialogState(false, "")
                    },
                    showDialog = mutableStateOf(viewModel.successDialogState.value.show)
                )
            }
        }
    }
}

@Composable
fun SnackBarView(
    viewModel: ExpenseApprovalDetailViewModel,
    snackbarHostState: SnackbarHostState, appContext: Context
) {
    if (viewModel.snackbarState.value.show && isAccessibilityEnabled(
            appContext
        ) == false
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            SnackbarHost(hostState = snackbarHostState)
        }
    }
}

@Composable
fun LoaderView(
    viewModel: ExpenseApprovalDetailViewModel
) {
    if (viewModel.isLoading.value) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(onTap = {
                        // Consumes taps so the content under the loader can't be clicked
                    })
                },
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.clearAndSetSemantics { },
                color = MdsColor.gray
            )
        }
    }
}

@Composable
fun ErrorView(
    viewModel: ExpenseApprovalDetailViewModel
) {
    if (viewModel.isError.value) {
        ErrorView(retryAction = {
            viewModel.loadScreen()
        })
    }
}
