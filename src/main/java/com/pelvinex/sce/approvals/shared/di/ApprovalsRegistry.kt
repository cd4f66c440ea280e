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

        // Each lambda runs when its type is requested, not when it is added, so the order of the
        // three steps does not decide what each factory gets.
        registerRepositories()
        registerServices()
        registerViewModels()

        // Comes after all three steps, so every approvals factory is in the container before it is
        // loaded.
        container.load()
    }

    /**
     * Each API is a Retrofit proxy on the common HTTP client. Each repository is built from its
     * matching API, so the chain is view model, then service, then repository, then API.
     */
    private fun registerRepositories() {
        container.factory<SpendRequestApprovalApi>(SpendRequestApprovalApiFactory)
        container.factory<SpendRequestApprovalRepository>(SpendRequestApprovalRepositoryFactory)
        container.factory<ExpenseApprovalApi>(ExpenseApprovalApiFactory)
        container.factory<ExpenseApprovalRepository>(ExpenseApprovalRepositoryFactory)
        container.factory<CreditLimitApprovalApi>(CreditLimitApprovalApiFactory)
        container.factory<CreditLimitApprovalRepository>(CreditLimitApprovalRepositoryFactory)
        container.factory<ApprovalsApi>(ApprovalsApiFactory)
        container.factory<ApprovalsRepository>(ApprovalsRepositoryFactory)
    }

    /**
     * Each service takes the repository of its own kind (and the common job polling service).
     */
    private fun registerServices() {
        container.factory<SpendRequestApprovalService>(SpendRequestApprovalServiceFactory)
        container.factory<ExpenseApprovalService>(ExpenseApprovalServiceFactory)
        container.factory<CreditLimitApprovalService>(CreditLimitApprovalServiceFactory)
        container.factory<ApprovalsService>(ApprovalsServiceFactory)
    }

    /**
     * Each detail view model takes the service for its own approval kind. The list view model takes
     * all of them; the carousel takes the app settings and user session.
     */
    private fun registerViewModels() {
        container.factory<SpendRequestApprovalDetailViewModel>(ApprovalsRegistryRegisterViewModels1)
        container.factory<ExpenseApprovalDetailViewModel>(ApprovalsRegistryRegisterViewModels2)
        container.factory<ApprovalListViewModel>(ApprovalsRegistryRegisterViewModels3)
        container.factory<CreditLimitApprovalDetailViewModel>(ApprovalsRegistryRegisterViewModels4)
        container.factory<SearchApprovalListViewModel>(ApprovalsRegistryRegisterViewModels5)
        container.factory<ImageCarouselViewModel>(ApprovalsRegistryRegisterViewModels6)
    }
}
