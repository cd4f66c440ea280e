/*
 * Lays out a scrolling column of design-system components on a white background so their look in
 * the current theme can be seen in one place. Two pieces of remembered state drive it: the text
 * field's value and the chip's selected flag. Every button's onClick does nothing.
 */
package com.pelvinex.example

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import com.pelvinex.sce.mobiledesignsystem.components.mdsbadge.BadgeColor
import com.pelvinex.sce.mobiledesignsystem.components.mdsbadge.MdsBadge
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsPrimaryButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsSecondaryButton
import com.pelvinex.sce.mobiledesignsystem.components.mdschip.MdsChipWithBadge
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.McgIcon
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIconStyle
import com.pelvinex.sce.mobiledesignsystem.components.mdsinput.MdsTextField
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/** A short showcase of the design system's components, in the theme the host applied. */
@Composable
fun DesignSystemScreen() {
    // Held as a TextFieldValue rather than a String, so the cursor and selection survive
    // recomposition along with the text.
    var text by remember { mutableStateOf(TextFieldValue("")) }
    var selected by remember { mutableStateOf(false) }
    // verticalScroll comes before padding in the modifier chain, so the padding scrolls with the
    // content instead of staying fixed at the edges.
    Column(
        Modifier.fillMaxSize().background(MdsColor.white).verticalScroll(rememberScrollState()).padding(MdsDimension.regular),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.small)
    ) {
        MdsLabel("Design system", style = mdsTypography.h2)
        MdsLabel("Components in the applied theme", color = MdsColor.gray, style = mdsTypography.body2)
        MdsDivider()
        // The primary button appears enabled and disabled side by side; the next row pairs an
        // enabled secondary button with a disabled flat one.
        Row(horizontalArrangement = Arrangement.spacedBy(MdsDimension.small)) {
            MdsPrimaryButton("Approve", {})
            MdsPrimaryButton("Approve", {}, enabled = false)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(MdsDimension.small)) {
            MdsSecondaryButton("Cancel", {})
            MdsFlatButton("Options", {}, enabled = false)
        }
        // Each edit is written back into text, which recomposes the field with the new value.
        // Without that write, typing would not change what the field shows.
        MdsTextField(text, { text = it }, "Search address", clearLabel = "Clear text")
        Row(horizontalArrangement = Arrangement.spacedBy(MdsDimension.small), verticalAlignment = Alignment.CenterVertically) {
            MdsBadge(text = "Approved", color = BadgeColor.GREEN)
            // A tap flips selected, which switches the chip between its selected and unselected
            // looks. The count and content description stay fixed.
            MdsChipWithBadge(onClick = { selected = !selected }, text = "Pending", count = 3, selected = selected, contentDescription = "Pending, 3")
            // The icon is chosen by the string passed as mcgIconResponse and drawn in the LIST
            // style.
            McgIcon(mcgIconResponse = "icon_mc_hotel", style = MdsIconStyle.LIST, contentDescription = "Hotel")
        }
    }
}
