/*
 * Builds the CreditLimitApprovalApi as a Retrofit proxy. The resolver must already supply
 * MobileApiHttpClient, and its provideRetrofit result creates the interface implementation each
 * time this factory is invoked.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalApi
import com.pelvinex.sce.common.di.MobileApiHttpClient
import com.pelvinex.sce.common.interfaces.IoCResolver

internal object CreditLimitApprovalApiFactory : Function1<IoCResolver, CreditLimitApprovalApi> {
    override fun invoke(
        it: IoCResolver
    ): CreditLimitApprovalApi = it.resolve(MobileApiHttpClient::class)
        .provideRetrofit()
        .create(CreditLimitApprovalApi::class.java)
}
