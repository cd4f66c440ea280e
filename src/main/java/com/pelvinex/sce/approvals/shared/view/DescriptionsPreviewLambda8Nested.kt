/*
 * Shared singleton zero-argument callback whose invoke has no effect and returns Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object DescriptionsPreviewLambda8Nested : Function0<Unit> {
override fun invoke() {}
}
