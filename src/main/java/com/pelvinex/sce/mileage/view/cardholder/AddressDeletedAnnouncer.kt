/*
 * Deletes an address through the view model, then makes a translated accessibility announcement
 * saying what was removed. The extension function creates the announcer and invokes it in one
 * step.
 */
package com.pelvinex.sce.mileage.view.cardholder

import android.content.Context

import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.utils.announce
import com.pelvinex.sce.mileage.viewmodel.MileageCardholderViewModel

internal class AddressDeletedAnnouncer(
    private val viewModel: MileageCardholderViewModel,
    private val appContext: Context,
    private val translationService: TranslationService
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        viewModel.onDeleteAddress(index)
        // Only index 0 counts as the starting point, so it announces "Starting point deleted.";
        // any other index, such as 2, announces a destination. The announcement is made after
        // onDeleteAddress has returned.
        announce(
            appContext, if (index == 0)
                translationService.Translate(
                    "Mileage.StartingPointDeleted",
                    defaultValue = "Starting point deleted."
                )
            else
                translationService.Translate(
                    "Mileage.DestinationDeleted",
                    defaultValue = "Destination deleted."
                )
        )
    }
}

internal fun MileageCardholderViewModel.removeRouteDestination(
    index: Int,
    appContext: Context,
    translationService: TranslationService
) = AddressDeletedAnnouncer(this, appContext, translationService)(index)
