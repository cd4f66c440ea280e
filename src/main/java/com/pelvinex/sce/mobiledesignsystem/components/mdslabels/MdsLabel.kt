/*
 * Renders a design-system text label through one Material Text and previews its variants. MdsLabel
 * starts from a caller-chosen style (body1 by default) and merges color and alignment on top, so
 * those two arguments win over the style. It also sets an accessibility description built from the
 * text, and it cuts text that exceeds maxLines with an ellipsis. The preview stacks labels grouped
 * by typography, color, overflow, alignment and heading semantics.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdslabels

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun MdsLabel(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MdsColor.charcoal,
    textAlign: TextAlign? = null,
    maxLines: Int = Integer.MAX_VALUE,
    style: TextStyle = mdsTypography.body1
) {

    // Merge gives the argument's set values priority. A null textAlign becomes Unspecified, which
    // merge treats as unset, so the style's own alignment is kept. The color default is always
    // set, so it replaces any color in the style.
    Text(
        text,
        modifier = modifier.semantics {
            // The description is the text plus a period and a space, so "Save" is exposed as
            // "Save. ".
            contentDescription = "$text. "
        },
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = style.merge(TextStyle(color = color, textAlign = textAlign ?: TextAlign.Unspecified))
    )
}

@Preview
@Composable
private fun MdsLabelPreview() {
    Column() {

        /* Typography Styles */
        MdsLabel(text = "MdsLabel with h1 style", style = mdsTypography.h1)
        MdsLabel(text = "MdsLabel with h2 style", style = mdsTypography.h2)
        MdsLabel(text = "MdsLabel with h3 style", style = mdsTypography.h3)
        MdsLabel(text = "MdsLabel with h4 style", style = mdsTypography.h4)
        MdsLabel(text = "MdsLabel with body1 style")
        MdsLabel(text = "MdsLabel with body2 style", style = mdsTypography.body2)
        MdsLabel(text = "MdsLabel with caption style", style = mdsTypography.caption)

        // Spacers separate the preview groups.
        Spacer(modifier = Modifier.size(MdsDimension.regular))

        /* Colors */
        MdsLabel(text = "MdsLabel with Charcoal color")
        MdsLabel(text = "MdsLabel with Gray color", color = MdsColor.gray)
        MdsLabel(text = "MdsLabel with Error color", color = MdsColor.error)

        Spacer(modifier = Modifier.size(MdsDimension.regular))

        /* Text Overflow */
        MdsLabel(text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.")
        // With one line allowed, the same sentence is cut and ends with an ellipsis.
        MdsLabel(text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.", maxLines = 1)

        Spacer(modifier = Modifier.size(MdsDimension.regular))

        /* Text Align */
        MdsLabel(text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.", textAlign = TextAlign.Center)

        Spacer(modifier = Modifier.size(MdsDimension.regular))

        // The caller's modifier comes first, so the heading flag is kept alongside the description
        // MdsLabel adds.
        MdsLabel(text = "MdsLabel with heading semantics", modifier = Modifier.semantics { heading() })
    }

}
