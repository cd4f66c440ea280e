/*
 * Builds an ApprovalsService by resolving its ApprovalsRepository from the given IoCResolver and
 * wrapping it in ApprovalsServiceImpl.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsRepository
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsService
import com.pelvinex.sce.approvals.shared.services.ApprovalsServiceImpl
import com.pelvinex.sce.common.interfaces.IoCResolver

/**
 * Factory for ApprovalsService with automatic dependency injection
 */
internal object ApprovalsServiceFactory : (IoCResolver) -> ApprovalsService {
    override fun invoke(resolver: IoCResolver): ApprovalsService {
        // An ApprovalsRepository has to be resolvable here, because ApprovalsServiceImpl cannot be
        // constructed without one.
        val approvalsRepository = resolver.resolve(ApprovalsRepository::class)

        return ApprovalsServiceImpl(
            approvalsRepository
        )
    }
}
