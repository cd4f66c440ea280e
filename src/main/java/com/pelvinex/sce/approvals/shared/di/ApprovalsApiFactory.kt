/*
 * Builds the ApprovalsApi by resolving MobileApiHttpClient from the given resolver, taking its
 * Retrofit instance and letting Retrofit generate a proxy that implements the interface.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsApi
import com.pelvinex.sce.common.di.MobileApiHttpClient
import com.pelvinex.sce.common.interfaces.IoCResolver

internal object ApprovalsApiFactory : Function1<IoCResolver, ApprovalsApi> {
    override fun invoke(
        it: IoCResolver
    ): ApprovalsApi = it.resolve(MobileApiHttpClient::class)
        .provideRetrofit()
        .create(ApprovalsApi::class.java)
}
