/*
 * Wraps the view model's add-address call in a no-argument function object; the extension function
 * builds one and runs it immediately.
 */
package com.pelvinex.sce.mileage.view.cardholder

import com.pelvinex.sce.mileage.viewmodel.MileageCardholderViewModel

class AddAddressAction(private val viewModel: MileageCardholderViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onAddAddress()
    }
}

internal fun MileageCardholderViewModel.addRouteDestination() = AddAddressAction(this)()
