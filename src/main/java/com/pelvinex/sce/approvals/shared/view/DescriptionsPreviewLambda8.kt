/*
 * Shared singleton callback taking a String and an Int; invoke ignores both arguments and returns
 * Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object DescriptionsPreviewLambda8 : Function2<String, Int, Unit> {
override fun invoke(workFlowRule: String, index: Int) {
        (DescriptionsPreviewLambda8Nested)
    }
}
