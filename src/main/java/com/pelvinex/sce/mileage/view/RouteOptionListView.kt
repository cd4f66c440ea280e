/*
 * Shows route options as labelled rows, each pairing a RouteOptionViewModel's name with its value.
 * RouteOptionListView stacks one RouteOptionView per list entry in a padded column, with the name
 * at the start of each row and the value at the end. The previews render single rows and whole
 * lists at fixed widths, including narrow ones where long names share space with long values.
 */
package com.pelvinex.sce.mileage.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.mileage.viewmodel.RouteOptionViewModel
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
internal fun RouteOptionView(routeOptionViewModel: RouteOptionViewModel) {
    // Merging descendants makes accessibility services treat the name and value as one node, so
    // they are announced together rather than as two separate labels.
    Row(
        modifier = Modifier.semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // A Row measures its unweighted children first, so the value label claims its width and
        // the name gets only what remains; with "1,000,000,000 km" in a 100 dp row, little width
        // is left for the name.
        MdsLabel(
            modifier = Modifier.weight(1f),
            text = routeOptionViewModel.name,
            style = mdsTypography.h4,
            textAlign = TextAlign.Start
        )
        MdsLabel(
            text = routeOptionViewModel.value,
            style = mdsTypography.body1,
            maxLines = 1,
            textAlign = TextAlign.End
        )
    }
}

@Composable
fun RouteOptionListView(routeOptionList: List<RouteOptionViewModel>) {
    // spacedBy puts a regular gap only between rows, so five options give four gaps; an empty list
    // yields just the padded, empty column.
    Column(
        modifier = Modifier.padding(MdsDimension.regular),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.regular),
        horizontalAlignment = Alignment.Start
    ) {
        routeOptionList.forEach { routeOption ->
            RouteOptionView(routeOption)
        }
    }
}

@Preview
@Composable
fun RouteOptionViewPreview() {
    RouteOptionView(
        RouteOptionViewModel(
            name = "Return journey",
            value = "Yes"
        )
    )
}

/**
 * The 100 dp width forces a long name and a long value to compete for space in one row.
 */
@Preview(widthDp = 100)
@Composable
fun RouteOptionViewWithWrappingTextPreview() {
    RouteOptionView(
        RouteOptionViewModel(
            name = "Non-reimbursable distance longer longer longer",
            value = "1,000,000,000 km"
        )
    )
}

@Preview(widthDp = 300)
@Composable
fun RouteOptionListViewPreview() {
    RouteOptionListView(
        listOf(
            RouteOptionViewModel(
                name = "Return journey",
                value = "No"
            ),
            RouteOptionViewModel(
                name = "Avoid highways",
                value = "Yes"
            ),
            RouteOptionViewModel(
                name = "Avoid tolls",
                value = "Yes"
            ),
            RouteOptionViewModel(
                name = "Non-reimbursable distance",
                value = "0 km"
            ),
            RouteOptionViewModel(
                name = "Total distance",
                value = "7.91 km"
            )
        )
    )
}

/**
 * Places the long row among short ones at the same narrow width, so its height can be seen against
 * the spacing of its neighbours.
 */
@Preview(widthDp = 100)
@Composable
fun RouteOptionListViewWithWrappingTextPreview() {
    RouteOptionListView(
        listOf(
            RouteOptionViewModel(
                name = "Return journey",
                value = "Yes"
            ),
            RouteOptionViewModel(
                name = "Avoid highways",
                value = "Yes"
            ),
            RouteOptionViewModel(
                name = "Avoid tolls",
                value = "Yes"
            ),
            RouteOptionViewModel(
                name = "Non-reimbursable distance longer longer longer",
                value = "1,000,000,000 km"
            ),
            RouteOptionViewModel(
                name = "Total distance",
                value = "7.91 km"
            )
        )
    )
}
