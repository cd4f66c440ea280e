/*
 * Shows a route's stops as a vertical column of item views and provides two design-time previews
 * of it. RouteListView walks the given list in order, so stops appear on screen in list order.
 * Each preview builds RouteListItemViewModel entries from a fixed address list according to
 * position. The first stop is marked as the starting point and the last as the destination or the
 * return point. The column is then wrapped in a Box padded by MdsDimension.regular.
 */
package com.pelvinex.sce.mileage.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.mileage.viewmodel.RouteListItemType
import com.pelvinex.sce.mileage.viewmodel.RouteListItemViewModel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension

@Composable
internal fun RouteListView(routeList: List<RouteListItemViewModel>) {
    // Items stack from the top and align to the leading edge, so the stops read top to bottom in
    // list order.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        routeList.forEachIndexed { index, routeItem ->
            when (index) {
                0 -> RouteListItemView(routeItem)
                routeList.lastIndex -> RouteListItemView(routeItem)
                else -> RouteListItemView(routeItem)
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
internal fun RouteListViewPreview() {
    val addressList: List<String> = listOf(
        "12 Sample Road, Exampleton 0000",
        "Sky Tower, Victoria Street West, Auckland CBD, Auckland 1010",
        "Auckland Zoo, Motions Rd, Western Springs, Auckland 1022",
        "Auckland War Memorial Museum, Parnell, Auckland 1010",
    )
    // Position decides which model is built. Index 0 is tested first, so a list with one address
    // yields only a FIRST item and never a LAST one. Middle stops are numbered index + 1, so the
    // Auckland Zoo entry at index 2 shows 3.
    val routes = addressList.mapIndexed { index, s ->
        if (index == 0){
            RouteListItemViewModel(
                listNumber = 1,
                label = "Starting point",
                address = s,
                type = RouteListItemType.FIRST
            )
        } else if (index == addressList.lastIndex) {
            RouteListItemViewModel(
                listNumber = index + 1,
                label = "Destination",
                address = s,
                type = RouteListItemType.LAST
            )
        } else {
            RouteListItemViewModel(
                listNumber = index + 1,
                label = "Destination",
                address = s
            )
        }
    }
    Box(
        modifier = Modifier.padding(MdsDimension.regular),
        contentAlignment = Alignment.TopStart
    ) {
        RouteListView(routeList = routes)
    }
}

@Composable
@Preview(showBackground = true)
internal fun RouteListViewReturnJourneyPreview() {
    // The fifth address repeats the first one, which models a trip that ends where it began.
    val addressList: List<String> = listOf(
        "12 Sample Road, Exampleton 0000",
        "Sky Tower, Victoria Street West, Auckland CBD, Auckland 1010",
        "Auckland Zoo, Motions Rd, Western Springs, Auckland 1022",
        "Auckland War Memorial Museum, Parnell, Auckland 1010",
        "12 Sample Road, Exampleton 0000",
    )
    // This mapping matches the one-way preview except for the last entry. With five addresses,
    // index 4 is lastIndex and takes the return form, while indices 1 to 3 are numbered 2 to 4.
    val routes = addressList.mapIndexed { index, s ->
        if (index == 0){
            RouteListItemViewModel(
                listNumber = 1,
                label = "Starting point",
                address = s,
                type = RouteListItemType.FIRST
            )
        } else if (index == addressList.lastIndex) {
            // The final stop of a return journey carries no number
            RouteListItemViewModel(
                listNumber = null,
                label = "Returning to",
                address = s,
                type = RouteListItemType.LAST
            )
        } else {
            RouteListItemViewModel(
                listNumber = index + 1,
                label = "Destination",
                address = s
            )
        }
    }
    Box(
        modifier = Modifier.padding(MdsDimension.regular),
        contentAlignment = Alignment.TopStart
    ) {
        RouteListView(routeList = routes)
    }
}
