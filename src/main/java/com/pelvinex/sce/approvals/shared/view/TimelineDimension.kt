/*
 * Holds one shared negative 16 dp offset for timeline layout.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.ui.unit.dp

internal object TimelineDimension {
    val offset = (-16).dp
}
