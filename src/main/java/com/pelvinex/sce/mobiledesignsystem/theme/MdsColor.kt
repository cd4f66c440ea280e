package com.pelvinex.sce.mobiledesignsystem.theme

import androidx.compose.ui.graphics.Color

/**
 * Global color tokens
 */
object MdsColor {
    val canvas = Color(0xFFF9F9F9)
    val charcoal = Color(0xFF333333)
    val white = Color(0xFFFFFFFF)
    val black = Color(0xFF000000)
    val gray = Color(0xFF686868)
    /**
     * lightGray is translucent black (alpha 0x6F, about 44%), so its shade depends on the
     * background beneath.
     */
    val lightGray = Color(0x6F000000)
    val lightBlue = Color(0xFFE3E9F3)
    val Blue = Color(0xFF1A1F71)
    /**
     * active and divider currently share one value but are kept as separate tokens.
     */
    val active = Color(0x17000000)
    val error = Color(0xFFC20000)
    val divider = Color(0x17000000)

    object Badge {
        val green = Color(0xFF008000)
        val orange = Color(0xFFCA4000)
        val gray = Color(0xFF333333)
        val red = Color(0xFFC20000)
    }

    object Chip {
        val gray = Color(0xFF666666)
        val disabledGray = Color(0xFFB2B2B2)
    }
}
