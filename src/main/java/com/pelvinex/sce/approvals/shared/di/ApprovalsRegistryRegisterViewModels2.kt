/*
 * Builds an ExpenseApprovalDetailViewModel from five services pulled out of the given IoCResolver,
 * packaged as a callable singleton object.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.expenseapprovaldetail.viewmodel.ExpenseApprovalDetailViewModel
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalService
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.IoCResolver
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService
import com.pelvinex.sce.common.interfaces.TranslationService

internal object ApprovalsRegistryRegisterViewModels2 : (IoCResolver) -> ExpenseApprovalDetailViewModel {
  /**
   * The order differs from the spend-request factory (LogService comes second here), so reordering
   * must follow this constructor, not the sibling's.
   */
  override fun invoke(resolver: IoCResolver): ExpenseApprovalDetailViewModel =
      ExpenseApprovalDetailViewModel(
    resolver.resolve(ExpenseApprovalService::class),
    resolver.resolve(LogService::class),
    resolver.resolve(TranslationService::class),
    resolver.resolve(AppSettingsService::class),
    resolver.resolve(QueuedJobPollingService::class)
  )
}
