package com.pelvinex.sce.approvals.expenseapprovallist.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import kotlin.Unit

/**
 * A stateless singleton, so every caller shares one function instance.
 */
internal object ClearAndSetSemanticsBlock : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsReceiver: SemanticsPropertyReceiver) {
        // Sets no semantics, so the cleared node stays empty
    }
}
