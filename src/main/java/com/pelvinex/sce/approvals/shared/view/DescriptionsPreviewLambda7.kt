/*
 * Shared singleton zero-argument callback; calling invoke does nothing and returns Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object DescriptionsPreviewLambda7 : Function0<Unit> {
override fun invoke() {
}
}
