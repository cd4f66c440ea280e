/*
 * Keeps the active theme in one global, starting with the MdsColor.Blue theme, and switches it by
 * ThemeType.
 */
package com.pelvinex.sce.mobiledesignsystem.theme

object ThemeSelector {
    @JvmStatic
    var currentAppTheme: AppTheme = VisaTheme
        /**
         * Only applyTheme can change it.
         */
        private set

    @JvmStatic
    fun applyTheme(themeType: ThemeType) {
        // Used as an expression, this when must cover every enum value, so a new ThemeType without
        // a branch fails to compile.
        currentAppTheme = when (themeType) {
            ThemeType.BMO -> BMOTheme
            ThemeType.FlexiPurchase -> FlexiTheme
            ThemeType.Fraedom -> FraedomTheme
            ThemeType.ING -> INGTheme
            ThemeType.Lloyds -> LloydsTheme
            ThemeType.Truist -> TruistTheme
            ThemeType.UMB -> UMBTheme
            ThemeType.Visa -> VisaTheme
            ThemeType.WellsFargo -> WellsFargoTheme
        }
    }
}
