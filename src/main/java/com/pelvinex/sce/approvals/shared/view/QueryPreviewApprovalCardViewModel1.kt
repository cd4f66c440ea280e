/*
 * Shared singleton zero-argument callback; calling invoke has no effect and returns Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object QueryPreviewApprovalCardViewModel1 : Function0<Unit> {
    override fun invoke() {}
}
