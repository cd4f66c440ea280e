/*
 * Shared singleton callback taking a String and an Int; invoke ignores both and returns Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object QueryPreviewLambda1 : Function2<String, Int, Unit> {
override fun invoke(workFlowRule: String, index: Int) {
        (QueryPreviewLambda1Nested)
    }
}
