/*
 * Constructs a new SpendRequestApprovalRepositoryImpl on every invoke and passes it the
 * SpendRequestApprovalApi resolved from the container, for example the Retrofit proxy from
 * SpendRequestApprovalApiFactory. That API must therefore be resolvable before this factory runs.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalApi
import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalRepository
import com.pelvinex.sce.approvals.shared.repository.SpendRequestApprovalRepositoryImpl
import com.pelvinex.sce.common.interfaces.IoCResolver

internal object SpendRequestApprovalRepositoryFactory :
    Function1<IoCResolver, SpendRequestApprovalRepository> {
    override fun invoke(
        it: IoCResolver
    ): SpendRequestApprovalRepository = SpendRequestApprovalRepositoryImpl(
        spendRequestApprovalApi = it.resolve(SpendRequestApprovalApi::class)
    )
}
