/*
 * Renders a title and its description as two stacked design-system labels, with a preview that
 * shows them on a white background with vertical padding.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/** Shows a title, marked as a heading, above its description */

@Composable
fun DescriptionView(title: String, description: String) {
    // The gap between title and description comes from the theme's regular dimension.
    Column(
        verticalArrangement = Arrangement.spacedBy(MdsDimension.regular)
    ) {
        // The heading semantics let screen readers treat the title as a heading they can jump
        // between, while the h3 style only sets its look.
        MdsLabel(
            title,
            Modifier.semantics { heading() },
            style = mdsTypography.h3
        )

        MdsLabel(
            description,
            style = mdsTypography.body1
        )
    }
}

@Preview
@Composable
fun DescriptionPreview() {
    // The preview wraps the view in a background and top and bottom padding so it renders as it
    // would on a screen.
    Column(
        Modifier
            .background(
                color = MdsColor.white
            )
            .padding(
                top = MdsDimension.regular,
                bottom = MdsDimension.regular
            ),
        verticalArrangement = Arrangement.Top
    ) {
        DescriptionView(
            title = "Example Title",
            description = "This is an example description."
        )
    }
}
