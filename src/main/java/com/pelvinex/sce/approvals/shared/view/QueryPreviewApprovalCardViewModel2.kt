/*
 * Shared singleton zero-argument callback whose invoke does nothing and returns Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object QueryPreviewApprovalCardViewModel2 : Function0<Unit> {
    override fun invoke() {}
}
