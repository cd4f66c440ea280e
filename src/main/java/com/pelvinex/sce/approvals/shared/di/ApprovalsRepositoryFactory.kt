/*
 * Builds an ApprovalsRepository from an IoCResolver, and can be passed wherever a function from
 * IoCResolver to ApprovalsRepository is expected.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsApi
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsRepository
import com.pelvinex.sce.approvals.shared.repository.ApprovalsRepositoryImpl
import com.pelvinex.sce.common.interfaces.IoCResolver

/**
 * Factory for ApprovalsRepository with automatic dependency injection
 */
internal object ApprovalsRepositoryFactory : (IoCResolver) -> ApprovalsRepository {
    override fun invoke(resolver: IoCResolver): ApprovalsRepository {
        val approvalsApi = resolver.resolve(ApprovalsApi::class)

        // Each call constructs a new ApprovalsRepositoryImpl around whatever ApprovalsApi the
        // resolver returned.
        return ApprovalsRepositoryImpl(
            approvalsApi
        )
    }
}
