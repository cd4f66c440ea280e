/*
 * Builds a SpendRequestApprovalDetailViewModel by asking the given IoCResolver for each of its
 * five services, as a function object a registry can call on demand.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalService
import com.pelvinex.sce.approvals.spendrequestapprovaldetail.viewmodel.SpendRequestApprovalDetailViewModel
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.IoCResolver
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService
import com.pelvinex.sce.common.interfaces.TranslationService

internal object ApprovalsRegistryRegisterViewModels1 : (IoCResolver) -> SpendRequestApprovalDetailViewModel {
  /**
   * Arguments are positional, so the resolve calls must keep the order of the constructor's
   * parameters; resolution happens on each invoke.
   */
  override fun invoke(resolver: IoCResolver): SpendRequestApprovalDetailViewModel =
      SpendRequestApprovalDetailViewModel(
    resolver.resolve(SpendRequestApprovalService::class),
    resolver.resolve(TranslationService::class),
    resolver.resolve(AppSettingsService::class),
    resolver.resolve(QueuedJobPollingService::class),
    resolver.resolve(LogService::class)
  )
}
