/*
 * Shared singleton zero-argument callback; invoke performs no work and returns Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object QueryPreviewLambda1Nested : Function0<Unit> {
override fun invoke() {}
}
