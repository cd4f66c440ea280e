/*
 * Builds the mileage cardholder screen as a modal bottom sheet of route options wrapped around a
 * Scaffold with a top bar, a bottom bar and a body. Values are read from the view model during
 * composition and passed down as plain values, so any change to those states recomposes this view
 * and hands fresh values to every child. The sheet state and coroutine scope are created once and
 * shared: the bottom bar receives them, and the sheet's Options button uses them to hide the
 * sheet. The reimbursable distance is derived here from the route distance and the
 * non-reimbursable distance, then shown both in the sheet and in the bottom bar. Boolean flags are
 * wrapped in Ref.BooleanRef objects before they reach the surface and summary item classes.
 */
package com.pelvinex.sce.mileage.view.cardholder

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.rememberCameraPositionState
import com.pelvinex.sce.common.extension.toLocalizedString
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.hideKeyboard
import com.pelvinex.sce.mileage.utils.getReimbursableDistance
import com.pelvinex.sce.mileage.viewmodel.AddressListItemViewModel
import com.pelvinex.sce.mileage.viewmodel.MileageCardholderViewModel
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdsinput.MdsNumberField
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import android.content.Context
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MileageCardholderView(
    viewModel: MileageCardholderViewModel,
    onRouteListItemClick: (viewModel: AddressListItemViewModel) -> Unit,
    onSaveClick: (tripId: String) -> Unit,
    onBackClick: () -> Unit
) {
    // Resolved once per composition of this view and passed to the top bar, bottom bar and body,
    // so those children use the same TranslationService instance.
    val t = resolver.resolve(TranslationService::class)

    val cameraPositionState: CameraPositionState = rememberCameraPositionState()

    // Remembered MutableState that is handed to the body as the state object itself, so a write
    // made there and the reset made below both act on the same value.
    val pageScrollingEnabled = remember {
        mutableStateOf(true)
    }

    // Keyed on isMoving, so this effect restarts every time the camera starts or stops moving.
    // Only the transition to stopped writes true. When movement starts this effect does nothing.
    LaunchedEffect(cameraPositionState.isMoving) {
        if (!cameraPositionState.isMoving) {
            pageScrollingEnabled.value = true
        }
    }

    val coroutineScope = rememberCoroutineScope()
    // The sheet starts Hidden. Because skipHalfExpanded is true, the sheet moves between hidden
    // and fully expanded with no half-open step.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    val context = LocalContext.current
    // The body is given the application context rather than the composition's context. The
    // keyboard effect below still uses the composition's own context.
    val applicationContext = context.applicationContext

    // Keyed on currentValue, so this runs each time the sheet settles in a new state. Once the
    // sheet is Hidden, the keyboard is dismissed, so a keyboard opened by the number field inside
    // the sheet does not stay open after the sheet closes.
    LaunchedEffect(sheetState.currentValue) {
        if (sheetState.currentValue == ModalBottomSheetValue.Hidden) {
            context.hideKeyboard()
        }
    }

    val reimbursableDistanceLabel = viewModel.reimbursableDistanceLabel.value
    // The route distance is converted with toInt before it is combined with the non-reimbursable
    // field value. The result is turned into a localized string, so both the sheet and the bottom
    // bar receive display text rather than a number.
    val reimbursableDistance = getReimbursableDistance(viewModel.routeDistance.value.toInt(),
        viewModel.nonReimbursableDistance.value).toLocalizedString()
    val reimbursableDistanceUnit = viewModel.reimbursableDistanceUnit.value
    var reimbursableDistanceHasError = viewModel.reimbursableDistanceHasError.value
    var showReimbursableDistanceErrorMessage = viewModel.showReimbursableDistanceError.value
    var reimbursableDistanceHasFocus = viewModel.reimbursableDistanceHasCustomFocus.value
    // Resolved once here and given to the sheet's distance field, the sheet's error row and the
    // bottom bar, so every place shows the same message.
    val reimbursableDistanceErrorText: String = t.Translate(
        "Mileage.ReimbursableDistanceError",
        null,
        "The reimbursable distance must be positive."
    )

    // The distance field is passed to the sheet as a composable lambda that captures the values
    // read above. The sheet places it next to its Options button and shows the same values as the
    // bottom bar.
    ModalBottomSheetLayout(
        sheetContent = {
            MileageCardholderBottomSheetContentView(
                coroutineScope,
                sheetState,

                viewModel.avoidTolls.value,
                viewModel.avoidTollsOnCheckedChange,

                viewModel.avoidHighways.value,
                viewModel.avoidHighwaysOnCheckedChange,

                viewModel.nonReimbursableLabel.value,
                viewModel.nonReimbursableDistance.value,
                viewModel.nonReimbursableDistanceOnValueChange,

                reimbursableDistance = { MileageCardholderReimbursableDistanceField(
                    reimbursableDistanceLabel,
                    reimbursableDistance,
                    reimbursableDistanceUnit,
                    reimbursableDistanceHasError,
                    reimbursableDistanceHasFocus,
                    reimbursableDistanceErrorText
                ) },
                showReimbursableDistanceError = showReimbursableDistanceErrorMessage,
                reimbursableDistanceErrorText = reimbursableDistanceErrorText
            )
        },
        sheetState = sheetState
    ) {
        // The content lambda receives the Scaffold's paddingValues and forwards them to the body,
        // so the body can lay itself out clear of the top and bottom bars.
        Scaffold(
            topBar = { MileageCardholderTopBar(t, onBackClick) },
            bottomBar = {
                MileageCardholderBottomBar(showReimbursableDistanceErrorMessage,
                    t,
                    reimbursableDistanceLabel,
                    reimbursableDistance,
                    reimbursableDistanceUnit,
                    reimbursableDistanceHasError,
                    reimbursableDistanceHasFocus,
                    reimbursableDistanceErrorText,
                    coroutineScope,
                    sheetState,
                    viewModel,
                    onSaveClick
                )
            }
        ) { paddingValues ->
            MileageCardholderBody(
                paddingValues,
                t,
                onBackClick,
                viewModel,
                pageScrollingEnabled,
                onRouteListItemClick,
                cameraPositionState,
                applicationContext
            )
        }
    }
}

/**
 * Lays out the sheet content from top to bottom: the distance summary with an Options button, an
 * optional error row, two route switches separated by dividers, and the non-reimbursable number
 * field. Every value and callback comes from the caller. The only action handled here is hiding
 * the sheet, launched in the shared scope because hide() is a suspend call.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun MileageCardholderBottomSheetContentView(
    coroutineScope: CoroutineScope,
    sheetState: ModalBottomSheetState,

    avoidTolls: Boolean,
    avoidTollsOnCheckedChanged: (Boolean) -> Unit,
    avoidHighways: Boolean,
    avoidHighwaysOnCheckedChanged: (Boolean) -> Unit,

    nonReimbursableLabel: String,
    nonReimbursableDistance: TextFieldValue,
    nonReimbursableDistanceOnValueChange: (TextFieldValue) -> Unit,

    reimbursableDistance: @Composable () -> Unit,
    showReimbursableDistanceError: Boolean = false,
    reimbursableDistanceErrorText: String = ""
) {
    val t = resolver.resolve(TranslationService::class)
    // End padding is 0 so that the flat button sits at the trailing edge. SpaceBetween pushes the
    // summary to the start and the button to the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = MdsDimension.regular,
                top = MdsDimension.regular,
                end = 0.dp,
                bottom = MdsDimension.regular
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reimbursable units label and amount
        reimbursableDistance()

        // Options button
        MdsFlatButton(
            text = t.Translate("Mileage.Options", null, "Options"),
            onClick = { coroutineScope.launch { sheetState.hide() } },
            contentDescription = t.Translate("Mileage.CloseOptions", null, "Close options"),
            leadingIcon = { Icon(Icons.Filled.Settings, contentDescription = null) }
        )
    }

    // The error row is composed only while the flag is true. When it is false, the divider follows
    // the summary row directly.
    if (showReimbursableDistanceError) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = MdsDimension.regular,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = MdsDimension.regular
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Reimbursable distance error message
            MdsLabel(
                text = reimbursableDistanceErrorText,
                color = MdsColor.error
            )
        }
    }

    MdsDivider()

    val avoidTollsText = t.Translate("Mileage.AvoidTolls", null, "Avoid tolls")
    MileageCardholderRouteOptionView(
        avoidTollsText,
        avoidTolls,
        avoidTollsOnCheckedChanged
    )

    MdsDivider()

    val avoidHighwaysText = t.Translate("Mileage.AvoidHighways", null, "Avoid highways")
    MileageCardholderRouteOptionView(
        avoidHighwaysText,
        avoidHighways,
        avoidHighwaysOnCheckedChanged
    )

    MdsDivider()

    // Each edit goes straight to the view model callback. On the next composition the parent reads
    // the new value and recomputes the reimbursable distance shown above this field.
    Row(
        modifier = Modifier
            .padding(
                start = MdsDimension.regular,
                top = MdsDimension.small,
                end = MdsDimension.regular,
                bottom = MdsDimension.giant
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Non reimbursable label and number field
        MdsNumberField(
            value = nonReimbursableDistance,
            onValueChange = nonReimbursableDistanceOnValueChange,
            label = nonReimbursableLabel
        )
    }
}

/**
 * Makes the whole padded row the toggle target, with Role.Switch. A tap anywhere on the row calls
 * onCheckedChange with the opposite of checked. The switch itself gets a null callback, so it only
 * displays the state. clearAndSetSemantics sets the option text as the row's content description.
 */
@Composable
internal fun MileageCardholderRouteOptionView(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {

    val modifier: Modifier = Modifier
        .padding(
            start = MdsDimension.regular,
            top = MdsDimension.small,
            end = MdsDimension.regular,
            bottom = MdsDimension.small
        )
        .toggleable(
            value = checked,
            role = Role.Switch,
            onValueChange = onCheckedChange
        )
        .clearAndSetSemantics {

            contentDescription = text
        }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the switch does not use, which keeps the switch
        // at the trailing edge even when the text is long.
        MdsLabel(
            text = text,
            modifier = Modifier.weight(1f),
            color = MdsColor.black
        )

        Switch(
            checked = checked,
            onCheckedChange = null
        )
    }

}

/**
 * The preview keeps its own remembered flag, so toggling the row in an interactive preview flips
 * the switch without any view model.
 */
@Preview
@Composable
fun MileageCardholderRouteOptionViewPreview() {
    var checked by remember {
        mutableStateOf(false)
    }

    MileageCardholderRouteOptionView(
        "Avoid tolls",
        checked,
        { boolean ->
            checked = boolean
        }
    )
}

/**
 * Creates a MileageCardholderTopAppBar from the translation service and back callback, then
 * invokes it straight away within this composition.
 */
@Composable
private fun MileageCardholderTopBar(t: TranslationService, onBackClick: () -> Unit) =
    MileageCardholderTopAppBar(t, onBackClick)()

/**
 * Each Boolean is wrapped in a new BooleanRef on every recomposition before
 * MileageCardholderSurface is built and its Content is composed. Because the refs are new each
 * time, a write the surface makes to a ref does not reach the view model or the next
 * recomposition.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun MileageCardholderBottomBar(
    showReimbursableDistanceErrorMessage: Boolean,
    t: TranslationService,
    reimbursableDistanceLabel: String,
    reimbursableDistance: String,
    reimbursableDistanceUnit: String,
    reimbursableDistanceHasError: Boolean,
    reimbursableDistanceHasFocus: Boolean,
    reimbursableDistanceErrorText: String,
    coroutineScope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    viewModel: MileageCardholderViewModel,
    onSaveClick: (String) -> Unit
) = MileageCardholderSurface(
    booleanRef(showReimbursableDistanceErrorMessage), t, reimbursableDistanceLabel, reimbursableDistance,
    reimbursableDistanceUnit, booleanRef(reimbursableDistanceHasError), booleanRef(reimbursableDistanceHasFocus),
    reimbursableDistanceErrorText, coroutineScope, sheetState, viewModel, onSaveClick
).Content()

/**
 * Builds MileageCardholderContent from the shared state, including the pageScrollingEnabled
 * MutableState, then invokes it with the Scaffold padding.
 */
@Composable
private fun MileageCardholderBody(
    paddingValues: PaddingValues,
    t: TranslationService,
    onBackClick: () -> Unit,
    viewModel: MileageCardholderViewModel,
    pageScrollingEnabled: MutableState<Boolean>,
    onRouteListItemClick: (AddressListItemViewModel) -> Unit,
    cameraPositionState: CameraPositionState,
    appContext: Context
) = MileageCardholderContent(
    t, onBackClick, viewModel, pageScrollingEnabled, onRouteListItemClick, cameraPositionState, appContext
)(paddingValues)

/**
 * Wraps the error and focus flags in new refs and composes ReimbursableDistanceSummaryItem. The
 * sheet gets this field through the lambda built in the parent view.
 */
@Composable
private fun MileageCardholderReimbursableDistanceField(
    label: String,
    distance: String,
    unit: String,
    hasError: Boolean,
    hasFocus: Boolean,
    errorText: String
) = ReimbursableDistanceSummaryItem(label, distance, unit, booleanRef(hasError), booleanRef(hasFocus), errorText)()

/**
 * Returns a new mutable holder whose element is set to the given value. Each call gives a separate
 * object.
 */
private fun booleanRef(value: Boolean) = Ref.BooleanRef().apply { element = value }
