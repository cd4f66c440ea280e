/*
 * Builds a CreditLimitApprovalService by resolving a repository and a queued-job polling service
 * from an IoCResolver and handing both to CreditLimitApprovalServiceImpl.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalRepository
import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalService
import com.pelvinex.sce.approvals.shared.services.CreditLimitApprovalServiceImpl
import com.pelvinex.sce.common.interfaces.IoCResolver
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService

/**
 * Factory for CreditLimitApprovalService with automatic dependency injection
 */
internal object CreditLimitApprovalServiceFactory : (IoCResolver) -> CreditLimitApprovalService {
    override fun invoke(resolver: IoCResolver): CreditLimitApprovalService {
        val creditLimitApprovalRepository = resolver.resolve(CreditLimitApprovalRepository::class)
        // The expense and spend-request approval factories resolve this same
        // QueuedJobPollingService type.
        val queuedJobPollingService = resolver.resolve(QueuedJobPollingService::class)

        // Arguments are positional: the repository comes first and the polling service second,
        // matching the constructor's parameter order.
        return CreditLimitApprovalServiceImpl(
            creditLimitApprovalRepository,
            queuedJobPollingService
        )
    }
}
