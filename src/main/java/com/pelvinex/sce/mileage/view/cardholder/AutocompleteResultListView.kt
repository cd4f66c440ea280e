/*
 * Shows a scrollable list of address autocomplete results, plus a preview filled with three sample
 * entries. AutocompleteResultListView passes each entry to AutocompleteResultItemView, along with
 * a flag for the final row and a click lambda bound to that entry. The list is a
 * SnapshotStateList, so adding or removing entries recomposes the rows.
 */
package com.pelvinex.sce.mileage.view.cardholder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.pelvinex.sce.mileage.viewmodel.AutocompleteResultItemViewModel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension

@Composable
fun AutocompleteResultListView(
    searchResultsList: SnapshotStateList<AutocompleteResultItemViewModel>,
    onSearchResultItemClick: (AutocompleteResultItemViewModel) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) comes from ColumnScope, so it needs the enclosing Column. Because background
        // is applied before padding, the white fill also covers the bottom padding.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MdsColor.white)
                .padding(bottom = MdsDimension.small)
                .weight(weight = 1f),
            contentPadding = PaddingValues(
                start = MdsDimension.regular, top = MdsDimension.regular
            )

        ) {
            // An empty list emits no rows at all.
            itemsIndexed(searchResultsList) { index, searchResultItemViewModel ->
                val last = (index + 1) == searchResultsList.size
                // Keying remember on both the callback and the item reuses the same lambda across
                // recompositions. A new lambda is built only when either key changes.
                val onItemClick: (AutocompleteResultItemViewModel) -> Unit =
                    remember(onSearchResultItemClick, searchResultItemViewModel) {
                        {
                            onSearchResultItemClick.invoke(searchResultItemViewModel)
                        }
                    }
                AutocompleteResultItemView(searchResultItemViewModel, last, onItemClick)
            }
        }
    }
}

@Preview
@Composable
fun AddressSearchResultsViewPreview() {
    val searchResultItemViewModel = AutocompleteResultItemViewModel(
        "",
        primaryAddress = "42 Sample Street",
        secondaryAddress = "Auckland CBD, Auckland, New Zealand",
        fullAddress = "42 Sample Street, Auckland CBD, Auckland, New Zealand"
    )
    val searchResultItemViewModel1 = AutocompleteResultItemViewModel(
        "",
        primaryAddress = "Sky Tower",
        secondaryAddress = "Victoria Street West, Auckland CBD, Auckland, New Zealand",
        fullAddress = "Sky Tower Victoria Street West, Auckland CBD, Auckland, New Zealand"
    )
    val searchResultItemViewModel2 = AutocompleteResultItemViewModel(
        "",
        primaryAddress = "Auckland Zoo",
        secondaryAddress = "Western Springs, Auckland, New Zealand",
        fullAddress = "Auckland Zoo, Western Springs, Auckland, New Zealand"
    )

    val locations: SnapshotStateList<AutocompleteResultItemViewModel> =
        SnapshotStateList<AutocompleteResultItemViewModel>()
    // The order of these adds is the order the rows appear in the preview.
    locations.add(searchResultItemViewModel)
    locations.add(searchResultItemViewModel1)
    locations.add(searchResultItemViewModel2)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The empty lambda makes clicks do nothing in the preview.
        AutocompleteResultListView(locations, {})
    }
}
