package com.pelvinex.sce.mobiledesignsystem.theme

import androidx.compose.ui.graphics.Color

/**
 * Global color tokens
 */
object MdsColor {
    val Canvas = Color(0xFFF9F9F9)
    val Charcoal = Color(0xFF333333)
    val White = Color(0xFFFFFFFF)
    val Black = Color(0xFF000000)
    val Gray = Color(0xFF686868)
    /**
     * LightGray is translucent black (alpha 0x6F, about 44%), so its shade depends on the
     * background beneath.
     */
    val LightGray = Color(0x6F000000)
    val LightBlue = Color(0xFFE3E9F3)
    val Blue = Color(0xFF1A1F71)
    /**
     * Active and Divider currently share one value but are kept as separate tokens.
     */
    val Active = Color(0x17000000)
    val Error = Color(0xFFC20000)
    val Divider = Color(0x17000000)

    object Badge {
        val Green = Color(0xFF008000)
        val Orange = Color(0xFFCA4000)
        val Gray = Color(0xFF333333)
        val Red = Color(0xFFC20000)
    }

    object Chip {
        val Gray = Color(0xFF666666)
        val DisabledGray = Color(0xFFB2B2B2)
    }
}
