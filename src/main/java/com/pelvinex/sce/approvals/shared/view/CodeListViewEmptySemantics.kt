/*
 * Declares a private semantics block that sets no accessibility properties.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

private val CodeListViewEmptySemantics: SemanticsPropertyReceiver.() -> Unit = {
}
