/*
 * Returns a new SearchApprovalListViewModel on each call; the resolver argument is accepted only
 * to fit the shared factory type.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.approvallist.viewmodel.SearchApprovalListViewModel
import com.pelvinex.sce.common.interfaces.IoCResolver

internal object ApprovalsRegistryRegisterViewModels5 : (IoCResolver) -> SearchApprovalListViewModel {
  override fun invoke(resolver: IoCResolver): SearchApprovalListViewModel =
      SearchApprovalListViewModel()
}
