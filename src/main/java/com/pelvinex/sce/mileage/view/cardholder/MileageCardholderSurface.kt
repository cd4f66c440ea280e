/*
 * Renders the cardholder mileage footer from top to bottom: a divider, a row pairing the
 * reimbursable-distance summary with an Options button, an optional error label, and a save bar.
 * Every value comes in through the constructor, and the three Ref.BooleanRef flags are read only
 * while Content composes. These refs are plain boxes rather than Compose state, so changing one is
 * not seen until something else triggers a recomposition. Clicks are wired through
 * mileageOptionsClick, which gets the coroutine scope and sheet state, and through
 * bottomBarSaveClick, which gets the view model and onSaveClick.
 */
package com.pelvinex.sce.mileage.view.cardholder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.mileage.view.BottomBar
import com.pelvinex.sce.mileage.viewmodel.MileageCardholderViewModel
import com.pelvinex.sce.mileage.viewmodel.SummaryItemViewModel
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/**
 * The Ref.BooleanRef parameters are shared mutable boxes, so any holder of the same ref can flip
 * the error, focus or message flag between compositions.
 */
@ExperimentalMaterialApi
internal class MileageCardholderSurface(
    private val showReimbursableDistanceErrorMessage: Ref.BooleanRef,
    private val translationService: TranslationService,
    private val reimbursableDistanceLabel: String,
    private val reimbursableDistance: String,
    private val reimbursableDistanceUnit: String,
    private val reimbursableDistanceHasError: Ref.BooleanRef,
    private val reimbursableDistanceHasFocus: Ref.BooleanRef,
    private val reimbursableDistanceErrorText: String,
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val viewModel: MileageCardholderViewModel,
    private val onSaveClick: (mileageShared: String) -> Unit
) {
    /**
     * Must be called from a composable context, and the blocks appear on screen in the order they
     * are emitted here.
     */
    @Composable
    fun Content() {
        Surface {

            Column(
                modifier = Modifier.background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                MdsDivider()

                // SpaceBetween pushes the summary to the start and the Options button to the end,
                // with padding added only at the start and top.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = MdsDimension.regular,
                            top = MdsDimension.regular
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A new SummaryItemViewModel is built on every composition, taking the
                    // hasError and hasFocus values the refs hold at that moment.
                    CardholderSummaryItemView(
                        SummaryItemViewModel(
                            reimbursableDistanceLabel,
                            reimbursableDistance,
                            reimbursableDistanceUnit,
                            reimbursableDistanceHasError.element,
                            reimbursableDistanceHasFocus.element,
                            reimbursableDistanceErrorText
                        )
                    )

                    // The label and accessibility description both fall back to English text, and
                    // the click handler is rebuilt from the scope and sheet state on each
                    // composition.
                    MdsFlatButton(
                        translationService.Translate(
                            "Mileage.Options", defaultValue = "Options"
                        ),
                        onClick = mileageOptionsClick(coroutineScope, modalBottomSheetState),
                        contentDescription = translationService.Translate(
                            "Mileage.OpenOptions", defaultValue = "Open options"
                        )
                    )
                }

                // Error text shown below the summary row
                if (showReimbursableDistanceErrorMessage.element) {
                    // The bottom padding closes the gap below the error text, and when the message
                    // flag is false this whole row is left out.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = MdsDimension.regular,
                                bottom = MdsDimension.regular
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Shows the same text that is passed to the summary item, but it is gated
                        // by its own flag, so hasError and this visible message can disagree.
                        MdsLabel(
                            text = reimbursableDistanceErrorText,
                            color = MdsColor.error
                        )
                    }
                }

                // The Save label has an English fallback, and the onSaveClick passed in takes one
                // String, named mileageShared in the constructor.
                BottomBar(
                    translationService.Translate("Base.Save", defaultValue = "Save"),
                    onAcceptClick = bottomBarSaveClick(viewModel, onSaveClick)
                )
            }
        }
    }

}
