/*
 * Semantics block with an empty body, so applying it adds no semantic properties to a node.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

private val ApprovalRuleCardDescriptionClearSemantics: SemanticsPropertyReceiver.() -> Unit =
    {
    }
