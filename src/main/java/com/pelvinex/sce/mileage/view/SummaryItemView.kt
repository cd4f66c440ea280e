/*
 * Shows one summary entry as a small label above one line of text, where the value is set in large
 * heading type and the units follow in gray. The preview places two such entries side by side.
 */
package com.pelvinex.sce.mileage.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import com.pelvinex.sce.mileage.viewmodel.SummaryItemViewModel
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
public fun SummaryItemView(item: SummaryItemViewModel) {
  // Merging descendants lets screen readers treat the label and value text as one node, so the
  // entry is read as a single item.
  Column(
    Modifier.semantics(mergeDescendants = true) {},
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    MdsLabel(
      item.label,
      style = mdsTypography.body2
    )
    Text(
      text = buildAnnotatedString {
        // Converting h1 to a span style enlarges only the value, while the units and space keep
        // the outer body2 style.
        withStyle(mdsTypography.h1.toSpanStyle()) { 
          append(item.value)
        }
        // The space separates value from units, so the preview renders "12.99 AUD".
        append(" ")
        withStyle(SpanStyle(color = MdsColor.gray)) {
          append(item.units)
        }
      },
      style = mdsTypography.body2
    )
  }
}

@Composable
@Preview
public fun SummaryItemViewPreview() {
  // Top alignment keeps both labels on one baseline even if the entries differ in height.
  Row(horizontalArrangement = Arrangement.spacedBy(MdsDimension.xLarge), verticalAlignment = Alignment.Top) {
    SummaryItemView(SummaryItemViewModel("Total amount", "12.99", "AUD"))
    SummaryItemView(SummaryItemViewModel("Reimbursable distance", "7.91", "km"))
  }
}
