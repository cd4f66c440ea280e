/*
 * Renders an ordered route of addresses as a vertical column of items, giving each item the list's
 * total size and passing clicks and deletions back to the caller. A click passes the item's view
 * model back, but a delete passes only the item's position, so the caller must remove by index
 * from the same list it passed in. Two previews build sample lists: one sets the last entry to
 * LAST and one does not.
 */
package com.pelvinex.sce.mileage.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mileage.viewmodel.AddressListItemViewModel
import com.pelvinex.sce.mileage.viewmodel.RouteListItemType
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension

/**
 * Stateless: the caller owns routeList and must recompose with an updated list after a delete,
 * since nothing here removes items.
 */
@Composable
fun AddressListView(
    routeList: List<AddressListItemViewModel>,
    onRouteListItemClick: (AddressListItemViewModel) -> Unit,
    onRouteListItemDelete: (Int) -> Unit,
) {
    // Only top padding is set, so the sides and bottom are left to the parent's layout.
    Column(
        modifier = Modifier.padding(
            start = 0.dp,
            top = MdsDimension.xLarge,
            end = 0.dp,
            bottom = 0.dp,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each delete lambda captures its position during this composition; with items [A, B, C],
        // deleting B reports 1, and that index only matches the list shown in this pass.
        routeList.forEachIndexed { position, addressListItemViewModel ->
            AddressListItemView(
                item = addressListItemViewModel,
                listSize = routeList.size,
                itemClick = { onRouteListItemClick(addressListItemViewModel) },
                onItemDelete = { onRouteListItemDelete(position) },
            )
        }
    }
}

@TPreview
@Composable
fun AddressListViewReturnJourneyPreview() {
    val locations = listOf(
        "42 Sample Street, Example City 0000",
        "Sky Tower, Victoria Street West, Auckland CBD, Auckland 1010",
        "Auckland Zoo, Motions Rd, Western Springs, Auckland 1022",
        "Auckland War Memorial Museum, Parnell, Auckland 1010",
        "42 Sample Street, Example City 0000",
    )
    // Numbering is 1-based: index 0 gets listNumber 1, and the last of these five locations (index
    // 4) gets listNumber 5 with type LAST.
    val viewModelList = locations.mapIndexed { index, location ->
        when {
            // The first branch is checked first, so a one-element list would get FIRST and never
            // LAST.
            index == 0 -> AddressListItemViewModel(
                listNumber = 1,
                label = "Starting point",
                address = location,
                type = RouteListItemType.FIRST,
            )
            index == locations.lastIndex -> AddressListItemViewModel(
                listNumber = index + 1,
                label = "Returning to",
                address = location,
                type = RouteListItemType.LAST,
            )
            else -> AddressListItemViewModel(
                listNumber = index + 1,
                label = "Destination",
                address = location,
            )
        }
    }

    Box(
        modifier = Modifier
            .padding(MdsDimension.regular),
        contentAlignment = Alignment.TopStart,
    ) {
        AddressListView(
            routeList = viewModelList,
            onRouteListItemClick = { },
            onRouteListItemDelete = { },
        )
    }
}

@TPreview
@Composable
fun EmptyAddressListViewReturnJourneyPreview() {
    SetupFakeDependencies()
    val locations = listOf(
        "",
        "",
    )
    // There is no branch for the last item, so the second entry is a plain destination numbered 2,
    // with its type left at the default.
    val viewModelList = locations.mapIndexed { index, location ->
        if (index == 0) AddressListItemViewModel(
            listNumber = 1,
            label = "Starting point",
            address = location,
            type = RouteListItemType.FIRST,
        )
        else AddressListItemViewModel(
            listNumber = index + 1,
            label = "Destination",
            address = location,
        )
    }

    Box(
        modifier = Modifier
            .padding(MdsDimension.regular),
        contentAlignment = Alignment.TopStart,
    ) {
        AddressListView(
            routeList = viewModelList,
            onRouteListItemClick = { },
            onRouteListItemDelete = { },
        )
    }
}
