/*
 * Defines one AppTheme per ThemeType, differing only in primary color; ThemeSelector chooses among
 * them.
 */
package com.pelvinex.sce.mobiledesignsystem.theme

import androidx.compose.ui.graphics.Color

/**
 * Reuses the shared Blue token, so editing MdsColor.Blue changes this theme too.
 */
val VisaTheme = AppTheme(primaryColor = MdsColor.Blue)
/**
 * Colors are ARGB hex; the leading FF makes each fully opaque.
 */
val BMOTheme = AppTheme(primaryColor = Color(0xFF0078C1))
val INGTheme = AppTheme(primaryColor = Color(0xFFFF6600))
val TruistTheme = AppTheme(primaryColor = Color(0xFF2E1A47))
val LloydsTheme = AppTheme(primaryColor = Color(0xFF006A4D))
val WellsFargoTheme = AppTheme(primaryColor = Color(0xFF00558E))
val FlexiTheme = AppTheme(primaryColor = Color(0xFF072E72))
val UMBTheme = AppTheme(primaryColor = Color(0xFF003C6E))
val FraedomTheme = AppTheme(primaryColor = Color(0xFF00A1DF))
