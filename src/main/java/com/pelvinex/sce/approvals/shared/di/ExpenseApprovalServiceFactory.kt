/*
 * Builds an ExpenseApprovalService by resolving its repository and a queued-job polling service
 * from an IoCResolver and passing them to ExpenseApprovalServiceImpl.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalRepository
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalService
import com.pelvinex.sce.approvals.shared.services.ExpenseApprovalServiceImpl
import com.pelvinex.sce.common.interfaces.IoCResolver
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService

/**
 * Factory for ExpenseApprovalService with automatic dependency injection
 */
internal object ExpenseApprovalServiceFactory : (IoCResolver) -> ExpenseApprovalService {
    override fun invoke(resolver: IoCResolver): ExpenseApprovalService {
        val expenseApprovalRepository = resolver.resolve(ExpenseApprovalRepository::class)
        // The credit-limit and spend-request factories resolve this same QueuedJobPollingService
        // type.
        val queuedJobPollingService = resolver.resolve(QueuedJobPollingService::class)

        // A new ExpenseApprovalServiceImpl is created on every call, with the repository first and
        // the polling service second.
        return ExpenseApprovalServiceImpl(
            expenseApprovalRepository,
            queuedJobPollingService
        )
    }
}
