/*
 * Fixed, fully opaque red, orange and green colors for timelines.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.ui.graphics.Color

internal object TimelineColor {
    val RED = Color(0xffcc0000)
    val ORANGE = Color(0xffca4000)
    val GREEN = Color(0xff007600)
}
