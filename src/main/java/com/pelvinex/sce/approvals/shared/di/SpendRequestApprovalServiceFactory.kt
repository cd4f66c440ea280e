/*
 * Builds a SpendRequestApprovalService by resolving its repository and a queued-job polling
 * service from an IoCResolver and passing both to SpendRequestApprovalServiceImpl.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalRepository
import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalService
import com.pelvinex.sce.approvals.shared.services.SpendRequestApprovalServiceImpl
import com.pelvinex.sce.common.interfaces.IoCResolver
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService

/**
 * Factory for SpendRequestApprovalService with automatic dependency injection
 */
internal object SpendRequestApprovalServiceFactory : (IoCResolver) -> SpendRequestApprovalService {
    override fun invoke(resolver: IoCResolver): SpendRequestApprovalService {
        // The repository is looked up by its interface type, so the resolver decides which
        // implementation the service receives.
        val spendRequestApprovalRepository = resolver.resolve(SpendRequestApprovalRepository::class)
        // The credit-limit and expense approval factories resolve this same
        // QueuedJobPollingService type.
        val queuedJobPollingService = resolver.resolve(QueuedJobPollingService::class)

        // Arguments are positional, repository first and polling service second, and a new
        // instance is built on every call.
        return SpendRequestApprovalServiceImpl(
            spendRequestApprovalRepository,
            queuedJobPollingService
        )
    }
}
