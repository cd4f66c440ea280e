/*
 * Renders a mileage screen with a closeable top bar, a route map, amount and distance summaries, a
 * route list and a route option list, all stacked in one vertically scrolling column. Content
 * comes from MileageApproverViewModel; the map route and both summaries are read through `.value`,
 * so changes to those states recompose the screen. One piece of local state, pageScrollingEnabled,
 * links the map's touch callbacks to the page scroll so that dragging the map does not also scroll
 * the page. All visible and spoken text goes through a TranslationService, with each key paired
 * with an English default.
 */
package com.pelvinex.sce.mileage.view.approver

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign

import com.google.maps.android.compose.rememberCameraPositionState
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mileage.view.RouteListView
import com.pelvinex.sce.mileage.view.RouteOptionListView
import com.pelvinex.sce.mileage.view.SummaryItemView
import com.pelvinex.sce.mileage.view.map.MapInColumn
import com.pelvinex.sce.mileage.viewmodel.MileageApproverViewModel
import com.pelvinex.sce.mileage.viewmodel.SummaryItemViewModel
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * The caller supplies the view model and the action for the close icon, and onClick is used only
 * there.
 */
@Composable
fun ApproverMileageView(viewModel: MileageApproverViewModel, onClick: () -> Unit) {

    // The service is looked up through the shared resolver rather than passed in, so a
    // TranslationService must be registered before this composable runs.
    val translator = resolver.resolve(TranslationService::class)
    // The map and the effect below share this single camera state, so the effect sees exactly the
    // movement the map reports.
    val cameraPositionState = rememberCameraPositionState()
    // This starts true so the page scrolls normally until the map is touched, and remember keeps
    // the flag across recompositions.
    val pageScrollingEnabled = remember { mutableStateOf(true) }
    // Re-enable page scrolling once the map camera stops moving
    LaunchedEffect(cameraPositionState.isMoving) {
        // The effect restarts on each change of isMoving, so it runs on both start and stop. Only
        // the stop case acts, and on the first composition, with a still camera, it just rewrites
        // true.
        if (!cameraPositionState.isMoving) {
            pageScrollingEnabled.value = true
        }
    }
    // Scaffold hands its inner padding to the content lambda. Applying it to the scrolling column
    // keeps the content below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    MdsLabel(
                        translator.Translate("Mileage.MileageMap", defaultValue = "Mileage Map"),
                        modifier = Modifier.semantics{ heading() },
                        color = Color.Black,
                        style = mdsTypography.h2
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onClick) {
                        // The description joins the screen title and "Close" with a space, for
                        // example "Mileage Map Close", so a screen reader names which screen the
                        // icon closes.
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = translator.Translate("Mileage.MileageMap", defaultValue = "Mileage Map") + " " +
                                    translator.Translate("Base.Close", defaultValue = "Close"),
                            tint = ThemeSelector.currentAppTheme.primaryColor
                        )
                    }
                },
                backgroundColor = Color.White,
                contentColor = Color.White
            )
        },
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(
                        rememberScrollState(),
                        enabled = pageScrollingEnabled.value
                    )
            ) {
                // clearAndSetSemantics drops the semantics of everything inside, namely the map
                // and the caption label. Accessibility services therefore get one node whose
                // description joins the map narration and the indicative-only notice.
                Column(Modifier.clearAndSetSemantics {
                    contentDescription = translator.Translate("Mileage.MapNarration", defaultValue = "A map which shows the travel route.") + " " +
                            translator.Translate("Mileage.IndicativeOnly", defaultValue = "Indicative only")
                    // The merged node is announced as an image, so the map's own elements are not
                    // exposed to the screen reader.
                    role = Role.Image
                }) {
                    // The touch handler turns page scrolling off. A tap that does not move the
                    // camera turns it back on; otherwise that is left to the effect keyed on the
                    // camera's isMoving state.
                    MapInColumn(
                        cameraPositionState = cameraPositionState,
                        onMapTouched = {
                            pageScrollingEnabled.value = false
                        },
                        route = viewModel.mapRoute.value,
                        mapMarkerList = viewModel.mapMarkerList,
                        onMapTapped = {
                            pageScrollingEnabled.value = true
                        },
                    )
                    // The caption is right-aligned under the map. Its text is hidden from
                    // accessibility by the parent's cleared semantics and is spoken only through
                    // the joined description.
                    MdsLabel(
                        translator.Translate("Mileage.IndicativeOnly", defaultValue = "Indicative only"),
                        modifier = Modifier
                            .padding(top = MdsDimension.xSmall, end = MdsDimension.regular)
                            .fillMaxWidth(),
                        color = MdsColor.gray,
                        textAlign = TextAlign.End,
                        style = mdsTypography.caption
                    )
                }
                // spacedBy puts a fixed gap between the two summary items, with amount first and
                // distance second.
                Row(
                    modifier = Modifier.padding(
                        start = MdsDimension.regular,
                        top = MdsDimension.small,
                        end = MdsDimension.regular,
                        bottom = MdsDimension.regular
                    ),
                    horizontalArrangement = Arrangement.spacedBy(MdsDimension.xLarge)
                ) {
                    // A new SummaryItemViewModel is built on each recomposition by copying the
                    // label, value and units from the current summary state.
                    SummaryItemView(
                        SummaryItemViewModel(
                            viewModel.amountSummary.value.label,
                            viewModel.amountSummary.value.value,
                            viewModel.amountSummary.value.units
                        )
                    )
                    SummaryItemView(
                        SummaryItemViewModel(
                            viewModel.distanceSummary.value.label,
                            viewModel.distanceSummary.value.value,
                            viewModel.distanceSummary.value.units
                        )
                    )
                }
                // The Row's start and end padding insets the divider to match the horizontal
                // margins of the content around it.
                Row(modifier = Modifier.padding(start = MdsDimension.regular, end = MdsDimension.regular)) {
                    MdsDivider()
                }
                Row(modifier = Modifier.padding(MdsDimension.regular)) {
                    // The route list gets padding on all sides, while the option list below is
                    // placed without any.
                    RouteListView(viewModel.routeList)
                }
                Row(modifier = Modifier.padding(start = MdsDimension.regular, end = MdsDimension.regular)) {
                    MdsDivider()
                }
                Row {
                    // This is the last item in the scrolling column, so it scrolls only while
                    // pageScrollingEnabled is true.
                    RouteOptionListView(viewModel.routeOptionList)
                }
            }
        }
    )
}
