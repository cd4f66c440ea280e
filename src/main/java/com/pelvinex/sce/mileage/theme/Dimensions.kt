package com.pelvinex.sce.mileage.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Caps of the map's height, as shares of the screen: of its width in portrait, of its height in landscape.
 */
data class Dimensions(
    val portraitScalingFactor: Float = 0.5f,
    val landscapeScalingFactor: Float = 0.5f
)

val LocalDim = staticCompositionLocalOf { Dimensions() }
