/*
 * Draws a merchant-category icon from a nullable response string. The string is resolved through
 * McgResponseType.fromString, which supplies both the drawable and its tint, and the result is
 * handed to MdsIcon together with the caller's modifier, style and description. Any string with no
 * matching entry, including null, falls back to a gray missing-icon drawable, so the composable
 * always draws something. The preview lists every known name plus one unknown name, and shows each
 * at two styles side by side.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsicon

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.mobiledesignsystem.R

@Composable
fun McgIcon(
    modifier: Modifier = Modifier,
    mcgIconResponse: String?,
    style: MdsIconStyle,
    contentDescription: String = "",
) {
    // The match is exact and case-sensitive, so null, "" or "ICON_MC_HOTEL" all return null and
    // take the fallback branch below.
    val mcgResponseType = McgResponseType.fromString(mcgIconResponse)
    if (mcgResponseType != null) {
        MdsIcon(
            modifier = modifier,
            color = mcgResponseType.color,
            painter = painterResource(id = mcgResponseType.resourceId),
            style = style,
            contentDescription = contentDescription,
        )
    } else {
        // The fallback passes the same modifier, style and contentDescription as the matched
        // branch, so an unknown category keeps the same size and accessibility text and only the
        // image and tint change.
        MdsIcon(
            modifier = modifier,
            color = Color.Gray,
            painter = painterResource(id = R.drawable.ic_mc_missing),
            style = style,
            contentDescription = contentDescription,
        )
    }
}

@Preview
@Composable
fun PreviewMcgIcon(){
    // These names follow the enum's constants in order, and the last one has no constant so that
    // the preview also shows the gray fallback row.
    val mcgResponseTypeList = arrayOf(
        "icon_mc_airline",
        "icon_mc_auto",
        "icon_mc_btb",
        "icon_mc_cash",
        "icon_mc_caterers",
        "icon_mc_cloth",
        "icon_mc_education",
        "icon_mc_entertainm",
        "icon_mc_equip",
        "icon_mc_facility",
        "icon_mc_freight",
        "icon_mc_gov",
        "icon_mc_health",
        "icon_mc_hotel",
        "icon_mc_medical",
        "icon_mc_misc",
        "icon_mc_supply",
        "icon_mc_prof_servi",
        "icon_mc_retailer",
        "icon_mc_transports",
        "icon_mc_utility",
        "icon_mc_wholesale",
        "icon_mc_financial",
        "icon_mc_fuel",
        "icon_mc_mail_order",
        "icon_mc_office_supplies",
        "icon_mc_construction",
        "icon_mc_teleco",
        "icon_mc_no_such_thing"
    )


    LazyColumn(horizontalAlignment = Alignment.CenterHorizontally) {
        items(mcgResponseTypeList){ mcgResponseTypeName ->
            Row(verticalAlignment = Alignment.Top) {
                Text("$mcgResponseTypeName: ")
                // Each row draws the same name twice, at TITLE and then at LIST style, so the two
                // sizes can be compared next to each other.
                McgIcon(mcgIconResponse = mcgResponseTypeName, style = MdsIconStyle.TITLE, contentDescription = "Hotels")
                McgIcon(mcgIconResponse = mcgResponseTypeName, style = MdsIconStyle.LIST, contentDescription = "Hotels")
            }
        }
    }

}
