/*
 * Shared singleton zero-argument callback; invoke leaves all state unchanged and returns Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object ShowAllCommentsApprovalCardViewModel3 : Function0<Unit> {
    override fun invoke() {}
}
