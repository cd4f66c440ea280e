package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.approvallist.viewmodel.ApprovalListViewModel
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsService
import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalService
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalService
import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalService
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.IoCResolver
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.TranslationService

internal object ApprovalsRegistryRegisterViewModels3 : (IoCResolver) -> ApprovalListViewModel {
  /**
   * The list view model gets ApprovalsService plus all three approval-type services. All seven
   * arguments are positional, so any constructor reorder must be mirrored here.
   */
  override fun invoke(resolver: IoCResolver): ApprovalListViewModel = ApprovalListViewModel(
    resolver.resolve(type = TranslationService::class),
    resolver.resolve(type = AppSettingsService::class),
    resolver.resolve(type = LogService::class),
    resolver.resolve(type = ApprovalsService::class),
    resolver.resolve(type = SpendRequestApprovalService::class),
    resolver.resolve(type = ExpenseApprovalService::class),
    resolver.resolve(type = CreditLimitApprovalService::class)
  )
}
