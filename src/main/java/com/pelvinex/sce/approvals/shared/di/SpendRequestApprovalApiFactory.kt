/*
 * Builds the SpendRequestApprovalApi by resolving MobileApiHttpClient and asking its
 * provideRetrofit result to create a proxy for the interface, so the client must be resolvable
 * whenever this runs.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalApi
import com.pelvinex.sce.common.di.MobileApiHttpClient
import com.pelvinex.sce.common.interfaces.IoCResolver

internal object SpendRequestApprovalApiFactory : Function1<IoCResolver, SpendRequestApprovalApi> {
    override fun invoke(
        it: IoCResolver
    ): SpendRequestApprovalApi = it.resolve(MobileApiHttpClient::class)
        .provideRetrofit()
        .create(SpendRequestApprovalApi::class.java)
}
