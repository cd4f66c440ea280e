/*
 * Pairs a parent question, given by id, number and text, with its mapped child questions.
 */
package com.pelvinex.sce.approvals.shared.model

data class LinkedSpendWizard(
    var linkedParentId: Int = 0,
    var linkedParentNum: Int = 0,
    var linkedParentQuestionText: String = "",
    var mappedChildSpendwizard: List<SpendWizardQuestion>
)
