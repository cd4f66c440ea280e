/*
 * Produces the ExpenseApprovalApi from the resolver's MobileApiHttpClient, whose provideRetrofit
 * result creates a proxy implementing the interface. The client must therefore be resolvable
 * whenever this factory runs.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalApi
import com.pelvinex.sce.common.di.MobileApiHttpClient
import com.pelvinex.sce.common.interfaces.IoCResolver

internal object ExpenseApprovalApiFactory : Function1<IoCResolver, ExpenseApprovalApi> {
    override fun invoke(
        it: IoCResolver
    ): ExpenseApprovalApi = it.resolve(MobileApiHttpClient::class)
        .provideRetrofit()
        .create(ExpenseApprovalApi::class.java)
}
