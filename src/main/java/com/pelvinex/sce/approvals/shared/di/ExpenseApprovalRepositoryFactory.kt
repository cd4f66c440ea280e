/*
 * Constructs a new ExpenseApprovalRepositoryImpl on every invoke from two resolved dependencies:
 * the ExpenseApprovalApi, for example the proxy from ExpenseApprovalApiFactory, and the
 * LogService. Both must be resolvable before this factory runs.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalApi
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalRepository
import com.pelvinex.sce.approvals.shared.repository.ExpenseApprovalRepositoryImpl
import com.pelvinex.sce.common.interfaces.IoCResolver
import com.pelvinex.sce.common.interfaces.LogService

internal object ExpenseApprovalRepositoryFactory :
    Function1<IoCResolver, ExpenseApprovalRepository> {
    override fun invoke(
        it: IoCResolver
    ): ExpenseApprovalRepository = ExpenseApprovalRepositoryImpl(
        expenseApprovalApi = it.resolve(ExpenseApprovalApi::class),
        logger = it.resolve(LogService::class)
    )
}
