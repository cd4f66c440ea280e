/*
 * Draws a Compose screen for searching addresses, driven entirely by the state in
 * AddressSearchViewModel. Typing is forwarded to the view model's change handler. The view model's
 * searching flag and autocomplete list decide what appears below the search card: a results list,
 * a "no results" label, or nothing. Tapping a result hands its place id and full address to
 * findPlace. Whenever chosenLocationState holds an address, the screen calls onBackClick.
 */
package com.pelvinex.sce.mileage.view.cardholder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.google.android.libraries.places.R
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mileage.viewmodel.AddressSearchViewModel
import com.pelvinex.sce.mobiledesignsystem.components.mdsinput.MdsTextField
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * The screen reads pageTitle, searchQuery, searchingAddress, autocompleteResultList and
 * chosenLocationState, so a change to any of them recomposes this function and re-evaluates every
 * branch below.
 */
@Composable
fun AddressSearchView(
    viewModel: AddressSearchViewModel,
    onBackClick: () -> Unit
) {
    // The translation service is resolved anew on each composition. Every visible or spoken text
    // passes a defaultValue, so each label still shows text when a key has no translation.
    val translationService = resolver.resolve(TranslationService::class)
    // Leave the screen once a location has been chosen
    if (viewModel.chosenLocationState.value.address != null) {
        // The call runs directly during composition, not as a side effect. The rest of the
        // Scaffold is still built in the same pass, and the call repeats on each recomposition
        // while the address stays non-null.
        onBackClick()
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    MdsLabel(
                        viewModel.pageTitle.value,
                        Modifier.semantics { heading() },
                        Color.Black,
                        style = mdsTypography.h2
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { onBackClick() }) {
                        // For screen readers the description is the page title followed by the
                        // translated "Back", for example "Search address Back" with defaults.
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "${viewModel.pageTitle.value} ${
                                translationService.Translate(
                                    "Common.Back",
                                    defaultValue = "Back"
                                )
                            }",
                            tint = ThemeSelector.currentAppTheme.primaryColor
                        )
                    }
                },
                backgroundColor = Color.White,
                contentColor = Color.White
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0x09000000)),
                verticalArrangement = Arrangement.spacedBy(MdsDimension.regular)
            ) {
                Card(
                    modifier = Modifier.padding(MdsDimension.regular),
                    shape = RoundedCornerShape(4.dp),
                    backgroundColor = MdsColor.white,
                    elevation = 5.dp
                ) {
                    Column(
                        modifier = Modifier.padding(
                            start = MdsDimension.regular,
                            top = 9.dp,
                            end = MdsDimension.regular,
                            bottom = MdsDimension.regular
                        ),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The field value, the change handler and the label are passed by
                        // position. The clear button gets its own translated accessibility label.
                        MdsTextField(
                            viewModel.searchQuery.value,
                            viewModel.searchQueryOnValueChange,
                            translationService.Translate(
                                key = "Mileage.SearchAddress",
                                defaultValue = "Search address"
                            ),
                            clearLabel = translationService.Translate(
                                key = "Mds.InputField.Clear",
                                defaultValue = "Clear text"
                            )
                        )
                        // Color.Unspecified disables tinting, so the attribution drawable keeps
                        // its own colours.
                        Icon(
                            painterResource(R.drawable.places_powered_by_google_light),
                            contentDescription = translationService.Translate(
                                "Mileage.GoogleAttribution",
                                defaultValue = "Powered by Google"
                            ),
                            tint = Color.Unspecified,
                            modifier = Modifier
                                .padding(top = MdsDimension.regular)
                        )
                    }
                }
                // searchingAddress is a nullable Boolean. A null value shows nothing under the
                // card. A true value shows results only when the list has entries, and an empty
                // list shows nothing. A false value defers to showEmptyState.
                viewModel.searchingAddress.value?.let { searching ->
                    if (searching) {
                        if (viewModel.autocompleteResultList.isNotEmpty()) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // A tap passes the item's placeId and fullAddress to findPlace.
                                // The screen leaves by itself only once chosenLocationState
                                // carries an address.
                                AutocompleteResultListView(
                                    viewModel.autocompleteResultList,
                                    onSearchResultItemClick = { viewModel.findPlace(it.placeId, it.fullAddress) }
                                )
                            }
                        }
                    } else {
                        // This branch runs only when searchingAddress is false, never when it is
                        // null.
                        showEmptyState(viewModel, translationService)
                    }
                }
            }
        }
    )


}

/**
 * Shows a "No results found." label only for a finished search with text and no hits. Otherwise it
 * renders an empty padded column.
 */
@Composable
private fun showEmptyState(
    model: AddressSearchViewModel,
    translationService: TranslationService
) {
    Column(
        modifier = Modifier.padding(start = MdsDimension.regular),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // For example, the query "xyz" with an empty result list shows the label. An empty query
        // with an empty list shows nothing, so a cleared field never reports missing results.
        if (model.autocompleteResultList.isEmpty() && model.searchQuery.value.text.isNotEmpty()) {
            MdsLabel(
                text = translationService.Translate("Common.EmptyState", defaultValue = "No results found."),
                style = mdsTypography.h4
            )
        }
    }
}
