/*
 * Semantics block that marks its node as a heading, so screen readers can navigate to it as a
 * title.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

private val ApprovalRuleCardDescriptionSemantics: SemanticsPropertyReceiver.() -> Unit =
    {
        this.heading()
    }
