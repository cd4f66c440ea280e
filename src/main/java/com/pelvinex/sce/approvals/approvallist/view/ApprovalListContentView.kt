/*
 * Renders the approvals screen: a header showing the current status filter, a button that opens a
 * bottom-sheet drawer of filter options, an optional scrolling row of list-type chips with badge
 * counts, and the loaded lists below. State flows one way: the composables read the view model's
 * state values (selected filter, selected list type, list state, counts) and report user choices
 * back through loadList, load and the detail-page callback. The chip row records where each chip
 * sits so that the selected chip can be scrolled into view.
 */
package com.pelvinex.sce.approvals.approvallist.view

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent

import com.pelvinex.sce.approvals.approvallist.viewmodel.ApprovalListViewModel
import com.pelvinex.sce.approvals.approvallist.viewmodel.ApprovalListViewModel.ApprovalListData
import com.pelvinex.sce.approvals.creditlimitapprovallist.view.CreditLimitApprovalListView
import com.pelvinex.sce.approvals.creditlimitapprovallist.viewmodel.CreditLimitApprovalListViewModel
import com.pelvinex.sce.approvals.expenseapprovallist.view.ExpenseApprovalListView
import com.pelvinex.sce.approvals.expenseapprovallist.viewmodel.ExpenseApprovalListViewModel
import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.approvals.shared.view.AsyncContentView
import com.pelvinex.sce.approvals.spendrequestapprovallist.view.SpendRequestApprovalListView
import com.pelvinex.sce.approvals.spendrequestapprovallist.viewmodel.SpendRequestApprovalListViewModel
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdschip.MdsChipWithBadge
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.components.mdsoptionsdrawer.MdsOptionsDrawer
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

import kotlinx.coroutines.launch

@Composable
fun ApprovalListContentView(viewModel: ApprovalListViewModel) {
    // The service is looked up from the resolver on each recomposition; every Translate call in
    // this file passes a key, null and an English fallback text.
    val translationService = resolver.resolve(TranslationService::class)
    val scope = rememberCoroutineScope()
    // The sheet starts hidden, and this single state object is shared by the drawer, the layout
    // and the filter button, so showing and hiding stay in sync.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    ModalBottomSheetLayout(
        sheetContent = {
            MdsOptionsDrawer(
                translationService.Translate("Approvals.FilterByApprovalStatusNarrationPhrase", null, "Filter by status"),
                viewModel.filterOptions.value,
                translationService.Translate("Common.Cancel", null, "Cancel"),
                translationService.Translate("Common.SelectedItemNarration", null, "Selected"),
                viewModel.selectedFilterOptionState.value,
                onOptionSelected = { selectedFilterOption ->
                    viewModel.loadList(selectedFilterOption)
                    scope.launch {
                        // hide() suspends while it animates, so it runs in the composition's
                        // coroutine scope; loadList has already been called with the chosen option
                        // before the sheet starts closing.
                        sheetState.hide()
                    }
                },
                bottomSheetState = sheetState)
        },
        sheetState = sheetState,
        content = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.Start) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = MdsDimension.regular),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The title is the text of the selected filter option, so it changes
                        // whenever loadList updates selectedFilterOptionState.
                        MdsLabel(viewModel.selectedFilterOptionState.value.text, style = mdsTypography.h2, color = MdsColor.black)
                        MdsFlatButton(
                            text = translationService.Translate("Expenses.FilterNarrationPhrase", null, "Filter"),
                            onClick = { scope.launch { sheetState.show() } },
                            trailingIcon = { Icon(Icons.Filled.ArrowDropDown, contentDescription = null) }
                        )
                    }
                    // The chip row is drawn only when showChips() returns true; otherwise the
                    // header sits directly above the lists.
                    if (viewModel.showChips()) {
                        Chips(viewModel)
                    }
                }

                // AsyncContentView receives the view model's list state, and its retry action
                // calls viewModel.load(); the content lambda receives the loaded children as it.
                AsyncContentView(
                    source = viewModel.listState.value,
                    retryAction = { viewModel.load() },
                    content = {
                        for (child in it) {
                            // Each child is drawn by the view that matches its variant, and the
                            // views stack in the outer Column in the order the children arrive.
                            when (child) {
                                is ApprovalListData.SpendRequest -> {
                                    // The selected filter's value is mapped to a TransactionType;
                                    // when fromId returns null, this section is skipped and
                                    // nothing is drawn for this child.
                                    val filter = TransactionType.fromId(viewModel.selectedFilterOptionState.value.value)
                                    if(filter != null) {
                                        // A new view model is built from the child's grouped list
                                        // and the filter, and tapping a row forwards its
                                        // transaction id with the SpendRequest type to the
                                        // detail-page callback.
                                        SpendRequestApprovalListView(SpendRequestApprovalListViewModel(child.groupedSpendRequestApprovalList, filter) { transactionId ->
                                            viewModel.callback.viewApprovalDetailPage(ApprovalListType.SpendRequest, transactionId)
                                        })
                                    }
                                }
                                is ApprovalListData.Expense -> {
                                    val filter = TransactionType.fromId(viewModel.selectedFilterOptionState.value.value)
                                    if(filter != null) {
                                        // The flow is the same as for spend requests, but the rows
                                        // come from the grouped expense list and taps open details
                                        // with the Expense type.
                                        ExpenseApprovalListView(ExpenseApprovalListViewModel(child.groupedExpenseApprovalList, filter) { transactionId ->
                                            viewModel.callback.viewApprovalDetailPage(ApprovalListType.Expense, transactionId)
                                        })
                                    }
                                }
                                is ApprovalListData.CreditLimit -> {
                                    val filter = TransactionType.fromId(viewModel.selectedFilterOptionState.value.value)
                                    if(filter != null) {
                                        // Credit limits use the plain creditLimitApprovalList
                                        // rather than a grouped list, and taps open details with
                                        // the CreditLimitRequest type.
                                        CreditLimitApprovalListView(CreditLimitApprovalListViewModel(child.creditLimitApprovalList, filter) { transactionId ->
                                            viewModel.callback.viewApprovalDetailPage(ApprovalListType.CreditLimitRequest, transactionId)
                                        })
                                    }
                                }
                            }
                        }
                    })
            }
        }
    )
}

/**
 * Draws one chip per enabled approval list type inside a horizontally scrolling row. It keeps the
 * selected chip scrolled into view both when layout happens and when a chip is tapped.
 */
@Composable
fun Chips(viewModel: ApprovalListViewModel) {
    val approvalListsToDoCount = viewModel.approvalListsToDoCount.value
    val translationService = resolver.resolve(TranslationService::class)
    // This one scroll state drives the outer Row's horizontalScroll and the animated scrolls
    // started by scrollToChip.
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()

    Row(
        modifier = Modifier
            .padding(top = MdsDimension.touchPadding, bottom = MdsDimension.touchPadding)
            .fillMaxWidth()
            .horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A leading spacer insets the first chip from the edge of the scrolled content.
        Spacer(modifier = Modifier.width(MdsDimension.regular))
        Row(
            modifier = Modifier.padding(top = MdsDimension.xSmall, bottom = MdsDimension.xSmall),
            horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
            verticalAlignment = Alignment.Bottom
        ) {
            // Horizontal offset of each chip inside the row, used to scroll it into view
            val chipLayoutState = remember { mutableMapOf<ApprovalListType, Int>() }

            // The animation runs in a coroutine because it is called from layout callbacks and
            // click handlers, which cannot suspend.
            fun scrollToChip(offset: Int) {
                scope.launch {
                    scrollState.animateScrollTo(offset)
                }
            }

            // This records the x position of a chip's Box inside the inner Row, cut to whole
            // pixels, and it replaces any earlier value for that type. For example, a chip placed
            // at 240.7 is stored as 240. Because it runs on every positioning pass, the selected
            // chip scrolls back into view after each layout change.
            fun registerChipOffset(approvalListType: ApprovalListType, layoutCoordinates: LayoutCoordinates) {
                val offset = layoutCoordinates.positionInParent().x.toInt()
                chipLayoutState[approvalListType] = offset
                if (viewModel.approvalListTypeState.value == approvalListType) {
                    scrollToChip(offset)
                }
            }

            // This local composable translates the chip label using the given fallback, shows the
            // badge count, and takes its accessibility narration from getChipNarration.
            @Composable
            fun ChipWithBadge(
                approvalListType: ApprovalListType,
                chipText: String,
                fallback: String,
                count: Int,
                enabled: Boolean = true
            ) {
                // The Box wraps the chip only so that onGloballyPositioned can report the chip's
                // position to registerChipOffset.
                Box(
                    modifier = Modifier.onGloballyPositioned { layoutCoordinates ->
                        registerChipOffset(approvalListType, layoutCoordinates)
                    },
                    contentAlignment = Alignment.TopStart
                ) {
                    // A chip is selected when its type equals approvalListTypeState. A click loads
                    // that list, then scrolls to the stored offset; if the chip has not been
                    // positioned yet, there is no entry and no scroll happens.
                    MdsChipWithBadge(
                        text = translationService.Translate(chipText, null, fallback),
                        count = count,
                        selected = viewModel.approvalListTypeState.value == approvalListType,
                        enabled = enabled,
                        onClick = {
                            viewModel.loadList(approvalListType)
                            chipLayoutState[approvalListType]?.let { scrollToChip(it) }
                        },
                        contentDescription = viewModel.getChipNarration(approvalListType, count)
                    )
                }
            }

            // Each chip appears only if its list is enabled, always in the order spend requests,
            // expenses, credit limits, so a hidden type leaves no gap.
            if (viewModel.isListEnabled(ApprovalListType.SpendRequest)) {
                ChipWithBadge(
                    ApprovalListType.SpendRequest,
                    "Approvals.SpendRequest",
                    "Spend requests",
                    viewModel.getBadgeCount(ApprovalListType.SpendRequest)
                )
            }
            if (viewModel.isListEnabled(ApprovalListType.Expense)) {
                ChipWithBadge(
                    ApprovalListType.Expense,
                    "Approvals.Expense",
                    "Expenses",
                    viewModel.getBadgeCount(ApprovalListType.Expense)
                )
            }
            // The credit limit chip is disabled while the selected filter's value equals
            // TransactionType.Pending's id; the other two chips keep the default enabled = true.
            if (viewModel.isListEnabled(ApprovalListType.CreditLimitRequest)) {
                ChipWithBadge(
                    ApprovalListType.CreditLimitRequest,
                    "Approvals.CreditLimits",
                    "Credit limits",
                    viewModel.getBadgeCount(ApprovalListType.CreditLimitRequest),
                    viewModel.selectedFilterOptionState.value.value != TransactionType.Pending.id
                )
            }
        }
        // A trailing spacer matches the leading one, so the last chip can scroll clear of the
        // right edge.
        Spacer(modifier = Modifier.width(MdsDimension.regular))
    }
}
