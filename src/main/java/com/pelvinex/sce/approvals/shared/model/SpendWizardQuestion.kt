/*
 * Holds a spend wizard question's id, text and line number in mutable fields with defaults, so it
 * can be built without arguments.
 */
package com.pelvinex.sce.approvals.shared.model

data class SpendWizardQuestion(
        var questionId: Int = 0,
        var questionText: String = "",
        var lineNumber: Int = 0
)
