/*
 * Renders the expense approval list screen from a view model, showing either an empty-state
 * placeholder or a grouped, scrollable list of approvals. When the view model's grouped list is
 * empty, a placeholder whose icon and message depend on the transaction type is shown; otherwise
 * each group gets a cardholder name header followed by its approval rows. Tapping a row serializes
 * that approval's transaction reference and account number to JSON with Gson and hands the string
 * back to the view model's navigateToApprovalDetail. Shared services are looked up through the
 * resolver during composition rather than passed in.
 */
package com.pelvinex.sce.approvals.expenseapprovallist.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics

import com.google.gson.Gson
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.expenseapprovallist.viewmodel.ExpenseApprovalListViewModel
import com.pelvinex.sce.approvals.expenseapprovallist.viewmodel.mapExpenseApprovalListViewModel
import com.pelvinex.sce.approvals.shared.model.GroupedTransactionApprovalList
import com.pelvinex.sce.approvals.shared.model.SpendRequestApprovalInitialDetailData
import com.pelvinex.sce.approvals.shared.model.TransactionApprovalListItem
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * Emptiness of the grouped list alone picks placeholder or list; the view model's transaction type
 * goes to both so the empty message and the row rendering match the current tab.
 */
@Composable
fun ExpenseApprovalListView(viewModel: ExpenseApprovalListViewModel) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        val expenses = viewModel.groupedExpenseApprovals

        if (expenses.isEmpty()) {
            NoItemsPlaceholder(viewModel.transactionType)

        } else {
            // The trailing lambda passes the JSON detail string to the view model unchanged, so
            // this list never navigates by itself.
            ExpenseGroupList(expenses, viewModel.transactionType) {
                viewModel.navigateToApprovalDetail(it)
            }
        }
    }
}

/**
 * Each group yields one header item plus one item per approval, so two groups holding 3 and 1
 * approvals produce 2 headers and 4 rows, 6 lazy items in all.
 */
@Composable
fun ExpenseGroupList(
    groupedExpenseApprovalList: List<GroupedTransactionApprovalList>,
    transactionType: TransactionType,
    onNavigateToApprovalDetail: ((String) -> Unit)
) {
    // The service is resolved on each composition.
    val appSettingsService = resolver.resolve(AppSettingsService::class)
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MdsColor.canvas)
    ) {
        groupedExpenseApprovalList.forEach { group: GroupedTransactionApprovalList ->
            item {
                // The header name comes from the group's first approval; a null forename or
                // surname becomes an empty string before FormatName combines them.
                MdsLabel(
                    appSettingsService.FormatName(
                        group.transactionApprovals.first().cardholderForename
                            ?: "",
                        group.transactionApprovals.first().cardholderSurname ?: ""
                    ),
                    modifier = Modifier.padding(
                        start = MdsDimension.regular,
                        top = MdsDimension.large,
                        bottom = MdsDimension.large
                    ),
                    style = mdsTypography.h4,
                )
            }

            // Each approval is converted with mapExpenseApprovalListViewModel before display, so
            // the row view works on the mapped model rather than the raw list item.
            items(group.transactionApprovals) { transactionApproval: TransactionApprovalListItem ->
                ExpenseApprovalListItemView(
                    modifier = Modifier
                        .clickable {
                            // A new Gson instance builds the navigation payload on each tap; only
                            // the transaction reference and account number go into it, so the
                            // detail screen receives nothing else from this list.
                            val state = Gson().toJson(
                                SpendRequestApprovalInitialDetailData(
                                    transactionApproval.transactionRef,
                                    transactionApproval.accountNum
                                )
                            )

                            onNavigateToApprovalDetail(state)
                        }
                        .background(Color.White),
                    listItem = mapExpenseApprovalListViewModel(transactionApproval),
                    transactionType = transactionType
                )
                // A divider follows every row, including the last row of each group, just before
                // the next group's header.
                MdsDivider()
            }
        }
    }
}

/**
 * Fills the available width and height and centres its content, so the icon and message sit in the
 * middle of the screen area.
 */
@Composable
fun NoItemsPlaceholder(
    transactionType: TransactionType
) {
    val translationService = resolver.resolve(TranslationService::class)

    Column(
        modifier = Modifier
            .background(MdsColor.canvas)
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        when (transactionType) {
            TransactionType.Todo -> {
                // The empty content description together with an empty clearAndSetSemantics block
                // removes the decorative icon from accessibility, so screen readers announce only
                // the label; Color.Unspecified keeps the drawable's own colours.
                Icon(painter = painterResource(R.drawable.ic_thumbsup), "",
                    modifier = Modifier
                        .padding(bottom = MdsDimension.regular)
                        .clearAndSetSemantics {
                        },
                    tint = Color.Unspecified)

                // Translate looks up the key and falls back to the given English text as its
                // default value.
                MdsLabel(
                    translationService.Translate("Approvals.NoExpenseToApprove", defaultValue = "You have no expenses to approve"),
                    style = mdsTypography.h3)
            }
            TransactionType.Pending -> {
                Icon(painter = painterResource(R.drawable.ic_emptyfolder),"",
                    modifier = Modifier
                        .padding(bottom = MdsDimension.regular)
                        .clearAndSetSemantics {
                        },
                    tint = Color.Unspecified)

                MdsLabel(
                    translationService.Translate("Approvals.NoPendingItems", defaultValue = "You have no pending items"),
                    style = mdsTypography.h3)
            }
            else -> {
                Icon(painter = painterResource(R.drawable.ic_emptyfolder), "",
                    modifier = Modifier
                        .padding(bottom = MdsDimension.regular)
                        .clearAndSetSemantics {
                        },
                    tint = Color.Unspecified)

                MdsLabel(
                    translationService.Translate("Approvals.NoCompletedItems", defaultValue = "You have no recently completed items"),
                    style = mdsTypography.h3
                )
            }
        }
    }
}
