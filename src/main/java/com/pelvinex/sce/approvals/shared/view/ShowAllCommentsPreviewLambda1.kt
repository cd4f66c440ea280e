/*
 * Shared singleton callback accepting a String and an Int; invoke uses neither argument and
 * returns Unit.
 */
package com.pelvinex.sce.approvals.shared.view

internal object ShowAllCommentsPreviewLambda1 : Function2<String, Int, Unit> {
override fun invoke(workFlowRule: String, index: Int) {
        (ShowAllCommentsPreviewLambda1Nested)
    }
}
