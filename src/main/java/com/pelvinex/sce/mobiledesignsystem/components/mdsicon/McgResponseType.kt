/*
 * Maps each known category string to a drawable resource and a hex color string. Callers look up a
 * constant by its exact name through fromString, then read resourceId and color. The color is
 * parsed from colorString every time it is read, so only the string is stored.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsicon

import androidx.compose.ui.graphics.Color
import com.pelvinex.sce.mobiledesignsystem.R

/**
 * The constant names are the exact strings callers must pass, so renaming a constant changes which
 * input strings match.
 */
enum class McgResponseType(val resourceId: Int, val colorString: String) {
    icon_mc_airline(resourceId = R.drawable.ic_mc_airline, colorString = "#4275CC"),
    icon_mc_auto(resourceId = R.drawable.ic_mc_auto, colorString = "#458600"),
    icon_mc_btb(resourceId = R.drawable.ic_mc_btb, colorString = "#5B75B4"),
    icon_mc_cash(resourceId = R.drawable.ic_mc_cash, colorString = "#35818A"),
    icon_mc_caterers(resourceId = R.drawable.ic_mc_caterers, colorString = "#C94C4C"),
    icon_mc_cloth(resourceId = R.drawable.ic_mc_cloth, colorString = "#2D8744"),
    icon_mc_education(resourceId = R.drawable.ic_mc_education, colorString = "#413CCE"),
    icon_mc_entertainm(resourceId = R.drawable.ic_mc_entertainm, colorString = "#CF3E80"),
    icon_mc_equip(resourceId = R.drawable.ic_mc_equip, colorString = "#796AC3"),
    icon_mc_facility(resourceId = R.drawable.ic_mc_facility, colorString = "#387AB6"),
    icon_mc_freight(resourceId = R.drawable.ic_mc_freight, colorString = "#508068"),
    icon_mc_gov(resourceId = R.drawable.ic_mc_gov, colorString = "#5565A5"),
    icon_mc_health(resourceId = R.drawable.ic_mc_health, colorString = "#BD3143"),
    icon_mc_hotel(resourceId = R.drawable.ic_mc_hotel, colorString = "#C85100"),
    icon_mc_medical(resourceId = R.drawable.ic_mc_medical, colorString = "#A45C92"),
    /**
     * Several constants share a color, for example cash and misc, or facility and utility. That is
     * harmless because lookup goes by name and never by color.
     */
    icon_mc_misc(resourceId = R.drawable.ic_mc_misc, colorString = "#35818A"),
    icon_mc_supply(resourceId = R.drawable.ic_mc_supply, colorString = "#1C6456"),
    icon_mc_prof_servi(resourceId = R.drawable.ic_mc_prof_servi, colorString = "#28479D"),
    icon_mc_retailer(resourceId = R.drawable.ic_mc_retailer, colorString = "#6C59FF"),
    icon_mc_transports(resourceId = R.drawable.ic_mc_transports, colorString = "#00713A"),
    icon_mc_utility(resourceId = R.drawable.ic_mc_utility, colorString = "#387AB6"),
    icon_mc_wholesale(resourceId = R.drawable.ic_mc_wholesale, colorString = "#276296"),
    icon_mc_financial(resourceId = R.drawable.ic_mc_financial, colorString = "#6A6CCE"),
    icon_mc_fuel(resourceId = R.drawable.ic_mc_fuel, colorString = "#B33737"),
    icon_mc_mail_order(resourceId = R.drawable.ic_mc_mail_order, colorString = "#508068"),
    icon_mc_office_supplies(resourceId = R.drawable.ic_mc_office_supplies, colorString = "#6D53C3"),
    icon_mc_construction(resourceId = R.drawable.ic_mc_construction, colorString = "#907139"),
    icon_mc_teleco(resourceId = R.drawable.ic_mc_teleco, colorString = "#007EB6");

    /**
     * parseColor reads "#RRGGBB" as an opaque ARGB int, so "#4275CC" becomes 0xFF4275CC, which
     * Color(Int) takes as ARGB. It throws on a malformed string, and every colorString here uses
     * the six-digit form.
     */
    val color: Color get() = Color(android.graphics.Color.parseColor(this.colorString))

    companion object{
        // This is a linear scan over all constants. Names are unique, so at most one constant
        // matches, and a null value never equals a name, so null input returns null.
        fun fromString(value: String?): McgResponseType? =
            entries.firstOrNull { it.name == value }
    }
}
