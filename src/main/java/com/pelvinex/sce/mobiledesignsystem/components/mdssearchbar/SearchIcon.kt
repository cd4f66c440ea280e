/*
 * Renders the ic_search drawable as an icon tinted with the gray color token.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdssearchbar

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.pelvinex.sce.mobiledesignsystem.R
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor

@Composable
fun SearchIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_search),
        contentDescription = null,
        tint = MdsColor.gray
    )
}
