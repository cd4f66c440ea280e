/*
 * Lists the selectable themes; applyTheme maps each to its AppTheme.
 */
package com.pelvinex.sce.mobiledesignsystem.theme

enum class ThemeType {
    BMO,
    FlexiPurchase,
    Fraedom,
    ING,
    Lloyds,
    Truist,
    UMB,
    Visa,
    WellsFargo
}
