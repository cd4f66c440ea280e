/*
 * Shared singleton zero-argument callback; invoke performs no work and returns Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object NoDeclineButtonApprovalCardViewModel2 : Function0<Unit> {
    override fun invoke() {}
}
