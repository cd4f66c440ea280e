/*
 * Shared singleton zero-argument callback; invoke has an empty body and returns Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object NoDeclineButtonPreviewLambda1Nested : Function0<Unit> {
override fun invoke() {}
}
