/*
 * Bundles the values that vary per theme: one primary color.
 */
package com.pelvinex.sce.mobiledesignsystem.theme

import androidx.compose.ui.graphics.Color

data class AppTheme(val primaryColor: Color)
