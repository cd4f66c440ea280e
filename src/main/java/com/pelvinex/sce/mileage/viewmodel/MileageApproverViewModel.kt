/*
 * Fills the approver screen's observable state from one MileageDetails. The base class first
 * copies the route flags, legs and map markers and starts the directions fetch. This class then
 * derives two summary cards, a numbered stop list and a fixed list of route options, all labelled
 * through the translation service with English defaults. The companion factory obtains instances
 * from the shared resolver.
 */
package com.pelvinex.sce.mileage.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.pelvinex.sce.common.extension.toLocalizedString
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mileage.interfaces.GetDirectionService
import com.pelvinex.sce.mileage.model.MileageDetails

class MileageApproverViewModel(
    service: GetDirectionService,
    private val translationService: TranslationService
) : MileageBaseViewModel(service) {

    companion object {
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer { resolver.resolve(MileageApproverViewModel::class) }
        }
    }

    /**
     * Compose state read by the screen; each starts as an empty SummaryItemViewModel and is
     * replaced whole by setMileageDetails.
     */
    val amountSummary = mutableStateOf(SummaryItemViewModel())
    val distanceSummary = mutableStateOf(SummaryItemViewModel())
    /**
     * Both lists are filled by appending in setRouteList and setRouteOptionList.
     */
    val routeList = mutableStateListOf<RouteListItemViewModel>()
    val routeOptionList = mutableStateListOf<RouteOptionViewModel>()

    override fun setMileageDetails(mileageDetails: MileageDetails) {
        // Must run first, because it sets roundTrip.value, which setRouteList reads.
        super.setMileageDetails(mileageDetails)

        setAccountSummary(mileageDetails);
        setDistanceSummary(mileageDetails);
        setRouteList(mileageDetails);
        setRouteOptionList(mileageDetails);
    }

    private fun setAccountSummary(mileageDetails: MileageDetails) {
        // A missing total amount shows as an empty value rather than null; the unit is the
        // currency as given.
        val viewModel = SummaryItemViewModel(
            label = translationService.Translate("Mileage.TotalAmount", defaultValue = "Total amount"),
            value = mileageDetails.totalAmount ?: "",
            units = mileageDetails.currency
        )

        amountSummary.value = viewModel
    }

    private fun setDistanceSummary(mileageDetails: MileageDetails) {
        // The distance is formatted with toLocalizedString and paired with the detail's distance
        // unit.
        val viewModel = SummaryItemViewModel(
            label = translationService.Translate("Mileage.ReimbursableDistance", defaultValue = "Reimbursable distance"),
            value = mileageDetails.reimbursableDistance.toLocalizedString(),
            units = mileageDetails.distanceUnit
        )

        distanceSummary.value = viewModel;
    }

    private fun setRouteList(mileageDetails: MileageDetails) {
        // Mapping for route list
        val legs = mileageDetails.legs
        if (legs != null) {
            // Only stopover legs that have an address become rows; pass-through legs are left out.
            var addressList =
                legs.filter { it.stopover && it.fullAddress != null }.mapNotNull { it.fullAddress }
            // For a round trip, the last address is dropped when the first equals the one before
            // last, e.g. [A, B, A, A] becomes [A, B, A]. The size check keeps that index valid.
            if (roundTrip.value && addressList.count() > 1 && addressList.first() == addressList[addressList.count() - 2]) {
                addressList = addressList.subList(0, addressList.count() - 1)
            }

            routeList.addAll(addressList.mapIndexed { index, address ->
                when (index) {
                    0 -> RouteListItemViewModel(
                        listNumber = 1,
                        label = translationService.Translate("Mileage.StartingPoint", defaultValue = "Starting point"),
                        address = address,
                        type = RouteListItemType.FIRST
                    )

                    addressList.lastIndex -> RouteListItemViewModel(
                        listNumber = if (mileageDetails.roundTrip) null else index + 1,
                        label = if(mileageDetails.roundTrip) translationService.Translate("Mileage.ReturnToStart", defaultValue = "Return to start") else translationService.Translate("Mileage.Destination", defaultValue = "Destination"),
                        address = address,
                        type = RouteListItemType.LAST
                    )

                    else -> RouteListItemViewModel(
                        listNumber = index + 1,
                        label = translationService.Translate("Mileage.Destination", defaultValue = "Destination"),
                        address = address
                    )
                }
            })
        }
    }

    private fun setRouteOptionList(mileageDetails: MileageDetails) {
        // Translated once and reused by the three yes/no rows.
        val yes = translationService.Translate("SpendWizardYesNoField.Yes", defaultValue = "Yes")
        val no = translationService.Translate("SpendWizardYesNoField.No", defaultValue = "No")

        // Five rows are added in a fixed order; the distance rows show a localized number followed
        // by the distance unit.
        routeOptionList.add(
            RouteOptionViewModel(
                name = translationService.Translate("Mileage.ReturnJourney", defaultValue = "Return journey"),
                value = if (mileageDetails.roundTrip) yes else no
            )
        )

        routeOptionList.add(
            RouteOptionViewModel(
                name = translationService.Translate("Mileage.AvoidHighways", defaultValue = "Avoid highways"),
                value = if (mileageDetails.avoidHighways) yes else no
            )
        )

        routeOptionList.add(
            RouteOptionViewModel(
                name = translationService.Translate("Mileage.AvoidTolls", defaultValue = "Avoid tolls"),
                value = if (mileageDetails.avoidTolls) yes else no
            )
        )

        routeOptionList.add(
            RouteOptionViewModel(
                name = translationService.Translate("Mileage.TotalDistance", defaultValue = "Total distance"),
                value = "${mileageDetails.totalDistance.toLocalizedString()} ${mileageDetails.distanceUnit}"
            )
        )

        routeOptionList.add(
            RouteOptionViewModel(
                name = translationService.Translate("Mileage.NonReimbursable", defaultValue = "Non-reimbursable"),
                value = "${mileageDetails.nonReimbursableDistance.toLocalizedString()} ${mileageDetails.distanceUnit}"
            )
        )
    }
}
