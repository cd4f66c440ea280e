/*
 * Constructs a new CreditLimitApprovalRepositoryImpl on every invoke and hands it the
 * CreditLimitApprovalApi taken from the resolver, such as the Retrofit proxy built by
 * CreditLimitApprovalApiFactory. That API must therefore be resolvable when this runs.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalApi
import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalRepository
import com.pelvinex.sce.approvals.shared.repository.CreditLimitApprovalRepositoryImpl
import com.pelvinex.sce.common.interfaces.IoCResolver

internal object CreditLimitApprovalRepositoryFactory :
    Function1<IoCResolver, CreditLimitApprovalRepository> {
    override fun invoke(
        it: IoCResolver
    ): CreditLimitApprovalRepository = CreditLimitApprovalRepositoryImpl(
        api = it.resolve(CreditLimitApprovalApi::class)
    )
}
