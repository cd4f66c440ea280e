/*
 * Shared singleton zero-argument callback whose invoke leaves all state unchanged and returns
 * Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object NoDeclineButtonApprovalCardViewModel3 : Function0<Unit> {
    override fun invoke() {}
}
