/*
 * Hosts one approval detail screen inside a FrameLayout by embedding Compose content picked by the
 * list type passed to initialise. initialise must run first: it stores the type, builds a
 * ComposeView whose content resolves and initializes the matching view model, and adds that view
 * as a child. The refresh methods later forward to the view model held for the stored type. The
 * type and the three lateinit view model fields are shared between the composition and the refresh
 * calls.
 */
package com.pelvinex.sce.approvals.shared.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.pelvinex.sce.approvals.creditlimitapprovaldetail.view.CreditLimitApprovalDetailContentView
import com.pelvinex.sce.approvals.creditlimitapprovaldetail.viewmodel.CreditLimitApprovalDetailViewModel
import com.pelvinex.sce.approvals.expenseapprovaldetail.view.ExpenseApprovalDetailContentView
import com.pelvinex.sce.approvals.expenseapprovaldetail.viewmodel.ExpenseApprovalDetailViewModel
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalDetailCallback
import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.approvals.spendrequestapprovaldetail.view.SpendRequestApprovalDetailContentView
import com.pelvinex.sce.approvals.spendrequestapprovaldetail.viewmodel.SpendRequestApprovalDetailViewModel
import com.pelvinex.sce.common.interfaces.resolver

class ApprovalDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs) {

    /**
     * Read both by the composition and by the refresh methods, so calling a refresh before
     * initialise throws UninitializedPropertyAccessException.
     */
    private lateinit var approvalListType: ApprovalListType

    /**
     * Only the field matching approvalListType is ever assigned; the refresh methods switch on the
     * same type, so they only read that field.
     */
    private lateinit var spendRequestApprovalDetailViewModel: SpendRequestApprovalDetailViewModel
    private lateinit var expenseApprovalDetailViewModel: ExpenseApprovalDetailViewModel
    private lateinit var creditLimitApprovalDetailViewModel: CreditLimitApprovalDetailViewModel

    /**
     * initialDetailData and callback are captured by the composition lambda and reach the view
     * model only through its one initialize call.
     */
    fun initialise(listType: ApprovalListType, initialDetailData: String, callback: ApprovalDetailCallback) {

        approvalListType = listType

        val composeView = ComposeView(context).apply {
            // This block runs when the ComposeView composes, not during initialise. The view model
            // is therefore set (once, remembered across recompositions) only after the view is
            // attached and composed, and a refresh called before then throws.
            setContent {
                // For All or None no branch matches, so the composition draws nothing and no view
                // model is created.
                if (approvalListType == ApprovalListType.SpendRequest) {
                    // Keyless remember keeps the resolve and initialize from running again on
                    // recomposition, which would replace the view model and lose its state.
                    remember {
                        spendRequestApprovalDetailViewModel = resolver.resolve(SpendRequestApprovalDetailViewModel::class)
                        spendRequestApprovalDetailViewModel.initialize(initialDetailData = initialDetailData, callback= callback)
                    }
                    SpendRequestApprovalDetailContentView(viewModel = spendRequestApprovalDetailViewModel)
                }
                else if (approvalListType == ApprovalListType.Expense) {
                    remember {
                        expenseApprovalDetailViewModel = resolver.resolve(ExpenseApprovalDetailViewModel::class)
                        expenseApprovalDetailViewModel.initialize(initialDetailData = initialDetailData, callback= callback)
                    }
                    ExpenseApprovalDetailContentView(viewModel = expenseApprovalDetailViewModel)
                }
                else if (approvalListType == ApprovalListType.CreditLimitRequest) {
                    // This view model is created and shown, but neither refresh method calls into
                    // it.
                    remember {
                        creditLimitApprovalDetailViewModel = resolver.resolve(CreditLimitApprovalDetailViewModel::class)
                        creditLimitApprovalDetailViewModel.initialize(initialDetailData = initialDetailData, callback= callback)
                    }
                    CreditLimitApprovalDetailContentView(viewModel = creditLimitApprovalDetailViewModel)
                }
            }
        }
        // Composition, and so view model creation, only starts once this child is attached to a
        // window.
        addView(composeView)
    }

    fun refreshDetailViewOnQuery() {
        when (approvalListType) {
            ApprovalListType.SpendRequest -> {
                spendRequestApprovalDetailViewModel.refreshDetailDataOnQuery()
            }
            ApprovalListType.Expense -> {
                expenseApprovalDetailViewModel.refreshDetailDataOnQuery()
            }
            // Credit limit details get no refresh here even though a view model exists for them.
            ApprovalListType.CreditLimitRequest, ApprovalListType.All, ApprovalListType.None -> {
                /* nothing to refresh */
            }
        }
    }

    /**
     * Uses the same dispatch as refreshDetailViewOnQuery but calls the decline refresh on the
     * matching view model.
     */
    fun refreshDetailViewOnDecline() {
        when (approvalListType) {
            ApprovalListType.SpendRequest -> {
                spendRequestApprovalDetailViewModel.refreshDetailDataOnDecline()
            }
            ApprovalListType.Expense -> {
                expenseApprovalDetailViewModel.refreshDetailDataOnDecline()
            }
            ApprovalListType.CreditLimitRequest, ApprovalListType.All, ApprovalListType.None -> {
                /* nothing to refresh */
            }
        }
    }
}
