/*
 * Builds the ApprovalListViewModel, which takes the most dependencies here: shared services plus
 * the general ApprovalsService and one service per approval kind (spend request, expense, credit
 * limit).
 */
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
   * Seven positional resolve calls run on every invoke; swapping two services of distinct
   * interface types would fail compilation, so order mistakes surface early.
   */
  override fun invoke(resolver: IoCResolver): ApprovalListViewModel = ApprovalListViewModel(
    resolver.resolve(TranslationService::class),
    resolver.resolve(AppSettingsService::class),
    resolver.resolve(LogService::class),
    resolver.resolve(ApprovalsService::class),
    resolver.resolve(SpendRequestApprovalService::class),
    resolver.resolve(ExpenseApprovalService::class),
    resolver.resolve(CreditLimitApprovalService::class)
  )
}
