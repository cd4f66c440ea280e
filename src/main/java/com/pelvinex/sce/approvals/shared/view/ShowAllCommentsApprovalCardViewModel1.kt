/*
 * Shared singleton zero-argument callback; each invoke call does nothing and returns Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object ShowAllCommentsApprovalCardViewModel1 : Function0<Unit> {
    override fun invoke() {}
}
