package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.approvallist.viewmodel.ApprovalListViewModel
import com.pelvinex.sce.approvals.approvallist.viewmodel.SearchApprovalListViewModel
import com.pelvinex.sce.approvals.creditlimitapprovaldetail.viewmodel.CreditLimitApprovalDetailViewModel
import com.pelvinex.sce.approvals.expenseapprovaldetail.viewmodel.ExpenseApprovalDetailViewModel
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsApi
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsRepository
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsService
import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalApi
import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalRepository
import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalService
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalApi
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalRepository
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalService
import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalApi
import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalRepository
import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalService
import com.pelvinex.sce.approvals.shared.viewmodel.ImageCarouselViewModel
import com.pelvinex.sce.approvals.spendrequestapprovaldetail.viewmodel.SpendRequestApprovalDetailViewModel
import com.pelvinex.sce.common.di.CommonRegistry
import com.pelvinex.sce.common.interfaces.container
import com.pelvinex.sce.common.interfaces.factory

object ApprovalsRegistry {
    @JvmStatic
    fun register() {
        // Common registrations must already exist before these are added; this stops at once if
        // they are missing.
        CommonRegistry.fatalIfNotRegistered()

        // The order does not follow the dependency chain: repositories need services that are
        // added in the next call. This works only if each lambda runs when its type is requested,
        // not when it is added.
        registerRepositories()
        registerServices()
        registerViewModels()

        // Comes after all three steps, so every approvals factory is in the container before it is
        // loaded.
        container.load()
    }

    /**
     * APIs take no dependencies here. Each repository is built from its matching service, so the
     * chain is view model, then repository, then service, then API.
     */
    private fun registerRepositories() {
        container.factory<SpendRequestApprovalApi> {
            ApprovalsDependencyRepositories.provideSpendRequestApprovalApi()
        }

        container.factory<SpendRequestApprovalRepository> {
            ApprovalsDependencyRepositories.provideSpendRequestApprovalRepository(service = get())
        }

        container.factory<ExpenseApprovalApi> {
            ApprovalsDependencyRepositories.provideExpenseApprovalApi()
        }

        container.factory<ExpenseApprovalRepository> {
            ApprovalsDependencyRepositories.provideExpenseApprovalRepository(service = get())
        }

        container.factory<CreditLimitApprovalApi> {
            ApprovalsDependencyRepositories.provideCreditLimitApprovalApi()
        }

        container.factory<CreditLimitApprovalRepository> {
            ApprovalsDependencyRepositories.provideCreditLimitApprovalRepository(service = get())
        }

        container.factory<ApprovalsApi> {
            ApprovalsDependencyRepositories.provideApprovalsApi()
        }

        container.factory<ApprovalsRepository> {
            ApprovalsDependencyRepositories.provideApprovalsRepository(service = get())
        }
    }

    /**
     * Each service takes the API of its own kind. Each get() returns whatever type that provider's
     * parameter declares.
     */
    private fun registerServices() {
        container.factory<SpendRequestApprovalService> {
            ApprovalsDependencyRepositories.provideSpendRequestApprovalService(api = get())
        }

        container.factory<ExpenseApprovalService> {
            ApprovalsDependencyRepositories.provideExpenseApprovalService(api = get())
        }

        container.factory<CreditLimitApprovalService> {
            ApprovalsDependencyRepositories.provideCreditLimitApprovalService(api = get())
        }

        container.factory<ApprovalsService> {
            ApprovalsDependencyRepositories.provideApprovalsService(api = get())
        }
    }

    /**
     * Each detail view model takes the repository for its own approval kind. The list, search and
     * carousel view models all share ApprovalsRepository.
     */
    private fun registerViewModels() {
        container.factory<SpendRequestApprovalDetailViewModel> {
            SpendRequestApprovalDetailViewModel(
                spendRequestApprovalRepository = get()
            )
        }

        container.factory<ExpenseApprovalDetailViewModel> {
            ExpenseApprovalDetailViewModel(
                expenseApprovalRepository = get()
            )
        }

        container.factory<ApprovalListViewModel> {
            ApprovalListViewModel(
                approvalsRepository = get()
            )
        }

        container.factory<CreditLimitApprovalDetailViewModel> {
            CreditLimitApprovalDetailViewModel(
                creditLimitApprovalRepository = get()
            )
        }

        container.factory<SearchApprovalListViewModel> {
            SearchApprovalListViewModel(
                approvalsRepository = get()
            )
        }

        container.factory<ImageCarouselViewModel> {
            ImageCarouselViewModel(
                approvalsRepository = get()
            )
        }
    }
}
