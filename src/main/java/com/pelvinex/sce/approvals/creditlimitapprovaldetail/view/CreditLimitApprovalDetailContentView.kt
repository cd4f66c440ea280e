/*
 * Renders the credit limit approval detail screen from the view model's state. Each recomposition
 * maps the initial list data and the approver data into display models. A modal bottom sheet holds
 * the decline form: the body's decline action opens it, and closing, declining or pressing back
 * hides it through a remembered coroutine scope. The snackbar, loading overlay and error view come
 * after the sheet layout, so they draw over the content. Each snackbar message is shown once and
 * then reset in the view model.
 */
package com.pelvinex.sce.approvals.creditlimitapprovaldetail.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.clearAndSetSemantics

import com.pelvinex.sce.approvals.creditlimitapprovaldetail.viewmodel.CreditLimitApprovalDetailViewModel
import com.pelvinex.sce.approvals.creditlimitapprovaldetail.viewmodel.toCreditLimitApprovalDetailsViewModel
import com.pelvinex.sce.approvals.creditlimitapprovallist.viewmodel.mapCreditLimitRequestApprovalListViewModel
import com.pelvinex.sce.approvals.shared.view.DeclineBottomSheetContentView
import com.pelvinex.sce.approvals.shared.view.ErrorView
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension

import kotlinx.coroutines.launch

@ExperimentalComposeUiApi
@ExperimentalMaterialApi
@Composable
fun CreditLimitApprovalDetailContentView(
    viewModel: CreditLimitApprovalDetailViewModel,
) {
    // Both mappings run on every recomposition. A null source leaves its mapped value null, which
    // hides the sections that depend on it below.
    val viewData = viewModel.viewData.value
    val viewModelInit = viewData.creditLimitDetailInitialData?.let {
        mapCreditLimitRequestApprovalListViewModel(
            it
        )
    }
    val data = viewData.creditLimitDetailApproverData?.let {
        toCreditLimitApprovalDetailsViewModel(
            it
        )
    }
    val snackBarHostState = remember { SnackbarHostState() }
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val bottomSheetCoroutineScope = rememberCoroutineScope()
    val stringService = resolver.resolve(TranslationService::class)

    // The effect restarts whenever the snackbar state changes. showSnackbar suspends until the
    // message is dismissed or times out, and only then is resetSnackBar called. A newer state
    // arriving mid-display cancels this run and dismisses the current snackbar.
    LaunchedEffect(viewModel.snackbarState.value) {
        val snackBarState = viewModel.snackbarState.value
        if (snackBarState.show) {
            snackBarHostState.showSnackbar(snackBarState.message)
            viewModel.resetSnackBar()
        }
    }

    ModalBottomSheetLayout(
        modifier = Modifier.imePadding(),
        sheetShape = RoundedCornerShape(
            topStart = MdsDimension.regular,
            topEnd = MdsDimension.regular
        ),
        sheetState = sheetState,
        sheetContent = {
            DeclineBottomSheetContentView(
                onClose = {
                    bottomSheetCoroutineScope.launch {
                        // hide() is a suspending animation, so it runs in the scope remembered
                        // with this composition rather than inline in the callback.
                        sheetState.hide()
                    }
                },
                onDecline = {
                    bottomSheetCoroutineScope.launch {
                        // The launch returns at once, so the decline request is sent without
                        // waiting for the hide animation to finish.
                        sheetState.hide()
                    }
                    viewModel.creditLimitApprovalRequestDecline(it)
                },
                visible = sheetState.isVisible,
                headerText = stringService.Translate(
                    "Approvals.DeclineCreditLimitChange",
                    defaultValue = "Decline credit limit change"
                )
            )
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .background(MdsColor.canvas),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.small),
            horizontalAlignment = Alignment.Start,
        ) {

            // The header needs only the initial data. The body also needs approver data, so until
            // that arrives only the header is shown.
            if (viewModelInit != null) {
                CreditLimitApprovalDetailHeaderView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = MdsColor.white),
                    creditLimitItemData = viewModelInit
                )
            }

            if (viewModelInit != null) {
                if (data != null) {
                    // The approve callback is passed positionally after approverDetails. The
                    // body's decline action only opens the sheet; the decline request itself is
                    // sent from the sheet's onDecline.
                    CreditLimitApprovalDetailBodyView(
                        modifier = Modifier
                            .fillMaxHeight()
                            .background(color = MdsColor.white),
                        creditLimitItemData = viewModelInit,
                        approverDetails = data,
                        { viewModel.creditLimitApprovalRequestApproval() },
                        onDeclineActionCallBack = {
                            bottomSheetCoroutineScope.launch {
                                sheetState.show()
                            }
                        }
                    )
                }
            }
        }
    }

    // Back presses are caught only while the sheet is visible, and they close the sheet instead of
    // leaving the screen.
    BackHandler(enabled = sheetState.isVisible) {
        bottomSheetCoroutineScope.launch {
            sheetState.hide()
        }
    }

    // The host is composed only while the flag is set. Because the flag is reset after
    // showSnackbar returns, the host stays present for the whole display.
    if (viewModel.snackbarState.value.show) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            SnackbarHost(snackBarHostState)
        }
    }

    // While loading, a full-screen box takes taps with a no-op handler so the content beneath
    // cannot be pressed. The spinner's semantics are cleared, so accessibility services skip it.
    if (viewModel.isLoading.value) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(key1 = Unit) {
                    detectTapGestures(onTap = { /* do nothing..*/ })
                },
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.clearAndSetSemantics {},
                color = MdsColor.gray
            )
        }
    }
    // The error view is drawn last, so it sits above the loading overlay if both flags are set.
    // Its retry action calls reloadScreen.
    if (viewModel.isError.value) {
        ErrorView { viewModel.reloadScreen() }
    }
}
