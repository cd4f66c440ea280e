/*
 * Hides the warning dialog by setting the view model's showWarningDialog state to false when
 * invoked.
 */
package com.pelvinex.sce.mileage.view.cardholder

import com.pelvinex.sce.mileage.viewmodel.MileageCardholderViewModel

class WarningDialogDismissAction(private val viewModel: MileageCardholderViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showWarningDialog.value = false
    }
}
