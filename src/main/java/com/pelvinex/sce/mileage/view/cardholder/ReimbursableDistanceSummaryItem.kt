/*
 * Packs the reimbursable distance fields into a SummaryItemViewModel and renders it through
 * CardholderSummaryItemView.
 */
package com.pelvinex.sce.mileage.view.cardholder

import androidx.compose.runtime.Composable
import com.pelvinex.sce.mileage.viewmodel.SummaryItemViewModel
import kotlin.jvm.internal.Ref

internal class ReimbursableDistanceSummaryItem constructor(
    private val reimbursableDistanceLabel: String,
    private val reimbursableDistance: String,
    private val reimbursableDistanceUnit: String,
    private val reimbursableDistanceHasError: Ref.BooleanRef,
    private val reimbursableDistanceHasFocus: Ref.BooleanRef,
    private val reimbursableDistanceErrorText: String
) {
    @Composable
    operator fun invoke() {
        // The error and focus refs are read only when invoke runs, and Compose does not observe
        // them, so changing them shows up only on the next composition.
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
    }
}
