/*
 * Declares a private semantics block marking its node as an accessibility heading.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

private val CodingListViewHeading: SemanticsPropertyReceiver.() -> Unit = {
    heading()
}
