/*
 * Turns the cardholder view model's save flow into a no-argument lambda for the bottom bar's save
 * button.
 */
package com.pelvinex.sce.mileage.view.cardholder

import com.pelvinex.sce.mileage.viewmodel.MileageCardholderViewModel

internal class SaveMileageAction constructor(
    private val viewModel: MileageCardholderViewModel,
    private val onSaveClick: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // canSave is checked only after saveHandler runs; while it stays false, onSaveClick is
        // never called.
        viewModel.saveHandler()
        // Only hand the details on when the view model accepted them
        if (viewModel.canSave.value)
            onSaveClick(viewModel.getUpdatedMileageDetails())
    }
}

internal fun bottomBarSaveClick(viewModel: MileageCardholderViewModel, onSaveClick: (String) -> Unit): () -> Unit =
    SaveMileageAction(viewModel, onSaveClick)
