/*
 * Renders the approvals search screen: a search bar bound to the view model's query, with a
 * results area below it. The view model supplies the query text, the change handler, the result
 * list, a no-results flag and a navigation callback. The view only reads these states and forwards
 * events back. Results go to one of three list composables, chosen by the runtime type of the
 * first element; each list tags detail navigation with its own ApprovalListType. When the
 * no-results flag is set, an empty-state placeholder is drawn over the results inside the same
 * Box.
 */
package com.pelvinex.sce.approvals.approvallist.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics

import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.approvallist.viewmodel.SearchApprovalListViewModel
import com.pelvinex.sce.approvals.creditlimitapprovallist.view.CreditLimitApprovalList
import com.pelvinex.sce.approvals.expenseapprovallist.view.ExpenseGroupList
import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalSummary
import com.pelvinex.sce.approvals.shared.model.GroupedSpendRequestApprovalList
import com.pelvinex.sce.approvals.shared.model.GroupedTransactionApprovalList
import com.pelvinex.sce.approvals.spendrequestapprovallist.view.SpendRequestGroupList
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.components.mdssearchbar.MdsSearchBar
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun SearchApprovalListContentView(viewModel: SearchApprovalListViewModel) {
    // Resolved from the shared resolver; it supplies the search bar's placeholder and its two
    // accessibility narration strings.
    val translationService = resolver.resolve(TranslationService::class)
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MdsColor.canvas)
    ) {
        val model = viewModel
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MdsColor.white)
        ) {
            val placeholder = "Search approvals"
            // Each Translate call passes a key, null, and an English fallback; here the
            // placeholder variable is the fallback for the search hint.
            val searchbarUltraPlaceholder = translationService.Translate("Approvals.SearchApprovals", null, placeholder)
            val searchExitNarrationPhrase = translationService.Translate("Common.ExitSearchNarrationPhrase", null, "Exit search")
            val clearInputNarration = translationService.Translate("Mds.InputField.Clear", null, "Clear text")
            // Back navigation goes to the view model's removeSearchPage as a function reference,
            // so this view holds no navigation logic.
            MdsSearchBar(
                value = model.searchQuery.value,
                onValueChange = model.searchQueryOnValueChange,
                placeholderText = searchbarUltraPlaceholder,
                backNarration = searchExitNarrationPhrase,
                clearNarration = clearInputNarration,
                onBackClick = model::removeSearchPage,
            )
            Box(modifier = Modifier.fillMaxSize()) {
                // The result list is read once here, so the type check and the casts below all
                // work on the same snapshot.
                val searchResults = model.searchResultsState.value
                // The type of the first result decides which list view renders the results
                when (searchResults.firstOrNull()) {
                    is GroupedSpendRequestApprovalList -> {
                        // The whole list is cast on the strength of its first element, so it is
                        // expected to hold a single type. For example, if the first element is a
                        // GroupedTransactionApprovalList, the list goes to ExpenseGroupList and a
                        // tap opens detail with ApprovalListType.Expense.
                        SpendRequestGroupList(
                            groupedSpendRequestApprovalList = searchResults as List<GroupedSpendRequestApprovalList>,
                            transactionType = model.transactionType,
                            onNavigateToApprovalDetail = {
                                model.callback.viewApprovalDetailPage(ApprovalListType.SpendRequest, it)
                            },
                        )
                    }
                    is GroupedTransactionApprovalList -> {
                        ExpenseGroupList(
                            groupedExpenseApprovalList = searchResults as List<GroupedTransactionApprovalList>,
                            transactionType = model.transactionType,
                            onNavigateToApprovalDetail = {
                                model.callback.viewApprovalDetailPage(ApprovalListType.Expense, it)
                            },
                        )
                    }
                    is ChcmApprovalSummary -> {
                        CreditLimitApprovalList(
                            list = searchResults as List<ChcmApprovalSummary>,
                            transactionType = model.transactionType,
                            onNavigateToApprovalDetail = {
                                model.callback.viewApprovalDetailPage(ApprovalListType.CreditLimitRequest, it)
                            },
                        )
                    }
                    else -> {}
                }
                // An empty result list falls to the else branch and draws nothing. The placeholder
                // depends only on the view model's separate noSearchResults flag, not on whether
                // the list is empty. Because it is declared after the lists, the Box draws it on
                // top of them.
                if (model.noSearchResults.value) {
                    NoSearchResultsPlaceholder()
                }
            }
        }
    }
}

/**
 * Full-size empty-state content: an icon, then a heading and a hint, both translated with English
 * fallbacks.
 */
@Composable
fun NoSearchResultsPlaceholder() {
    val translationService = resolver.resolve(TranslationService::class)
    // spacedBy with CenterVertically keeps the three children together in the vertical middle,
    // separated by MdsDimension.regular.
    Column(
        modifier = Modifier.background(MdsColor.canvas).fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.regular, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Color.Unspecified leaves the drawable's own colours untinted.
        Icon(
            painter = painterResource(R.drawable.ic_emptyfolder),
            contentDescription = null,
            // Decorative icon: hidden from accessibility and not focusable
            modifier = Modifier
                .clearAndSetSemantics {}
                .clickable {}
                .focusable(false),
            tint = Color.Unspecified,
        )
        MdsLabel(
            text = translationService.Translate("Common.EmptyState", null, "No results found"),
            style = mdsTypography.h3,
        )
        // The second line uses body1, which sets it below the h3 heading in the visual hierarchy.
        MdsLabel(
            text = translationService.Translate(
                "Common.EmptyStateTryAgain",
                null,
                "Modify your search and try again.",
            ),
            style = mdsTypography.body1,
        )
    }
}
