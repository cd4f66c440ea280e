package com.pelvinex.sce.mobiledesignsystem.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils

// Blends the color towards white by the given ratio
fun Color.lighter(ratio: Float = 1.0f) = Color(
    ColorUtils.blendARGB(
        toArgb(),
        Color.White.toArgb(),
        ratio
    )
)

// Blends the color towards black by the given ratio
fun Color.darker(ratio: Float = 1.0f) = Color(
    ColorUtils.blendARGB(
        toArgb(),
        Color.Black.toArgb(),
        ratio
    )
)
