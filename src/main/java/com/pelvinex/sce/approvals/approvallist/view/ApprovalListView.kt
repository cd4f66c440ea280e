/*
 * Hosts a ComposeView that shows the approval list and, while the search view model reports its
 * page as visible, search content as well. Both view models are resolved when the view is
 * constructed. initialise passes the callback to both of them and attaches a new ComposeView on
 * every call.
 */
package com.pelvinex.sce.approvals.approvallist.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.pelvinex.sce.approvals.approvallist.viewmodel.ApprovalListViewModel
import com.pelvinex.sce.approvals.approvallist.viewmodel.SearchApprovalListViewModel
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalListCallback
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.common.interfaces.resolver

/**
 * Top view responsible for hosting the Compose content of the approval list
 */
class ApprovalListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs) {

    private var composeView: ComposeView? = null
    private val viewModel: ApprovalListViewModel =
        resolver.resolve(ApprovalListViewModel::class)
    private val searchViewModel: SearchApprovalListViewModel =
        resolver.resolve(SearchApprovalListViewModel::class)

    fun initialise(callback: ApprovalListCallback) {
        viewModel.initialize(callback)
        searchViewModel.initialize(callback)

        composeView = ComposeView(context).apply {
            setContent {
                ApprovalListContentView(viewModel)
                // The search content is composed after the list content in the same block, so it
                // sits above the list rather than replacing it.
                if (searchViewModel.isSearchPageVisible.value) {
                    SearchApprovalListContentView(searchViewModel)
                }
            }
        }
        addView(composeView)
    }

    fun changeSearchPageVisibility() {
        searchViewModel.changeSearchPageVisibility()
        // Results load only when the toggle has just made the page visible. The filter's integer
        // value indexes TransactionType.values() in declaration order, so 0 picks the first
        // declared type, and an out-of-range value throws ArrayIndexOutOfBoundsException.
        if (searchViewModel.isSearchPageVisible.value) searchViewModel.loadSearchList(
            viewModel.getSelectedApprovalList(), TransactionType.values()[viewModel.selectedFilterOptionState.value.value]
        )
    }

    fun refreshApprovals() {
        viewModel.load()
    }
}
