package com.pelvinex.sce.approvals.shared.view

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.pelvinex.sce.approvals.R

/**
 * The arrow shown after a link-like button's text (the coding list's "View" spend wizard link).
 * Decorative: the button's own description is what a screen reader reads.
 */
@Composable
fun LinkIcon() {
    Icon(painterResource(R.drawable.ic_arrow_right), null)
}
