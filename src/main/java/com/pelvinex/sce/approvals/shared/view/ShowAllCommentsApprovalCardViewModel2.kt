/*
 * Shared singleton zero-argument callback whose invoke has an empty body and returns Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object ShowAllCommentsApprovalCardViewModel2 : Function0<Unit> {
    override fun invoke() {}
}
