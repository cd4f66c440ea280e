/*
 * Builds a CreditLimitApprovalDetailViewModel from just three resolved services: logging,
 * credit-limit approvals and translation, with no settings or job polling like the other detail
 * factories.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.creditlimitapprovaldetail.viewmodel.CreditLimitApprovalDetailViewModel
import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalService
import com.pelvinex.sce.common.interfaces.IoCResolver
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.TranslationService

internal object ApprovalsRegistryRegisterViewModels4 : (IoCResolver) -> CreditLimitApprovalDetailViewModel {
  override fun invoke(resolver: IoCResolver): CreditLimitApprovalDetailViewModel =
      CreditLimitApprovalDetailViewModel(
    resolver.resolve(LogService::class),
    resolver.resolve(CreditLimitApprovalService::class),
    resolver.resolve(TranslationService::class)
  )
}
