/*
 * Builds the mileage cardholder screen body: a map, the editable list of route destinations, an
 * add-destination button, a return-journey toggle and a discard-changes dialog. Each piece reads
 * state from the view model, and each user action is sent back to one of its methods or callbacks.
 * The map and the outer scroll share pageScrollingEnabled: touching the map sets it to false,
 * which freezes page scrolling, and nothing here sets it back to true. The dialog is composed
 * after and outside the scrolling column and appears only while showWarningDialog is true.
 */
package com.pelvinex.sce.mileage.view.cardholder

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import com.google.maps.android.compose.CameraPositionState
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.mileage.view.AddressListView
import com.pelvinex.sce.mileage.view.map.MapInColumn
import com.pelvinex.sce.mileage.viewmodel.AddressListItemViewModel
import com.pelvinex.sce.mileage.viewmodel.MileageCardholderViewModel
import com.pelvinex.sce.mobiledesignsystem.components.mdsalertdialog.MdsAlertDialog
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension

internal class MileageCardholderContent(
    /**
     * The object that allows us to translate text contained in the view.
     */
    private val translationService: TranslationService,

    /**
     * closure to be passed which closes the screen.
     */
    private val onBackClick: () -> Unit,
    /**
     * The viewModel that encapsulates the data for the mileage cardholder screen.
     */
    private val viewModel: MileageCardholderViewModel,
    /**
     * The value that checks if scrolling is enabled on the page.
     */
    private val pageScrollingEnabled: MutableState<Boolean>,
    /**
     * A callback triggered when click route list item
     */
    private val onRouteListItemClick: (AddressListItemViewModel) -> Unit,

    /**
     * The camera position to use with the [GoogleMap].
     */
    private val cameraPositionState: CameraPositionState,
    /**
     * The application context used when route destinations change.
     */
    private val appContext: Context,
) : @Composable (PaddingValues) -> Unit {

    /** The content of the MileageCardholder screen */
    @Composable
    override operator fun invoke(it: PaddingValues) {
        // The outer column fills the space and scrolls vertically; because it reads
        // pageScrollingEnabled.value, changing that state recomposes this and switches scrolling
        // on or off, while rememberScrollState keeps the offset across recompositions.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState(), enabled = pageScrollingEnabled.value)
        ) {
            // The caller's padding is applied inside the scroll container, so the padded space
            // scrolls along with the content.
            Column(modifier = Modifier.padding(it)) {
                // clearAndSetSemantics drops the semantics of everything the map composes and
                // replaces them with this single description, so screen readers treat the map as
                // one element.
                Column(
                    modifier = Modifier.clearAndSetSemantics {
                        // The lambda runs when semantics are computed, so the text follows the
                        // current translation.
                        contentDescription =
                            translationService.Translate(
                                "Mileage.MapContainerAccessibilityText",
                                defaultValue = "Mileage Map Container"
                            )
                    }
                ) {
                    // Touching the map stops the page from scrolling
                    MapInColumn(cameraPositionState, { pageScrollingEnabled.value = false }, viewModel.mapRoute.value, viewModel.mapMarkerList)
                }
                // A delete hands the removed item to the view model together with appContext and
                // translationService, which the view model's removal method takes as arguments.
                AddressListView(viewModel.routeList, onRouteListItemClick, { deleteViewModel ->
                    viewModel.removeRouteDestination(
                        deleteViewModel,
                        appContext,
                        translationService
                    )
                })
                // The button's enabled flag and the label below both read enableAddDestinationBtn,
                // so they always change together.
                MdsFlatButton(
                    text = translationService.Translate(
                        "Mileage.AddDestinationButton",
                        defaultValue = "Add destination"
                    ),
                    onClick = { viewModel.addRouteDestination() },
                    enabled = viewModel.enableAddDestinationBtn.value
                )
                // The error text appears only while adding is disabled, which explains why the
                // button can't be pressed.
                if (!viewModel.enableAddDestinationBtn.value) {
                    MdsLabel(
                        text = translationService.Translate(
                            "Mileage.AddDestinationErrorMessage",
                            defaultValue = "You can't add any more destinations."
                        ),
                        modifier = Modifier.padding(horizontal = MdsDimension.regular),
                        color = MdsColor.charcoal
                    )
                }
                // This row only wraps a divider to add vertical spacing: regular above and xSmall
                // below here, and the reverse in the second row, so together they frame the
                // return-journey option.
                Row(
                    Modifier.padding(
                        start = 0.dp,
                        top = MdsDimension.regular,
                        end = 0.dp,
                        bottom = MdsDimension.xSmall
                    ), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
                ) {
                    MdsDivider(
                    )
                }
                // The checked value mirrors viewModel.roundTrip, and changes go to the view
                // model's handler instead of being kept as state here.
                MileageCardholderRouteOptionView(
                    text = translationService.Translate(
                        "Mileage.ReturnJourney",
                        defaultValue = "Return journey"
                    ),
                    checked = viewModel.roundTrip.value,
                    onCheckedChange = viewModel.returnJourneyOnCheckedChange,
                )
                Row(
                    Modifier.padding(
                        start = 0.dp,
                        top = MdsDimension.xSmall,
                        end = 0.dp,
                        bottom = MdsDimension.regular
                    ), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
                ) {
                    MdsDivider(
                    )
                }
            }
        }
        // The MutableState itself is passed as showDialog, so the dialog follows the flag
        // directly. Dismiss sets the flag to false to hide the dialog. Confirm only calls
        // onBackClick and leaves the flag unchanged.
        MdsAlertDialog(
            supportingText = "",
            headerText = translationService.Translate(
                "Mileage.DiscardUnsavedTitle",
                defaultValue = "Discard unsaved changes?"
            ),
            confirmButtonTitle = translationService.Translate(
                "Mileage.DiscardButtonTitle",
                defaultValue = "Discard"
            ),
            onConfirmAction = onBackClick,
            dismissButtonTitle =
                translationService.Translate(
                    "Common.Cancel",
                    defaultValue = "Cancel"
                ),
            onDismissAction = {
                viewModel.showWarningDialog.value = false
            },
            showDialog = viewModel.showWarningDialog
        )
    }
}
