/*
 * Holds the route state shared by the mileage screens as Compose-observable values and loads the
 * route to draw. setMileageDetails copies the flags, appends the legs and rebuilds one marker per
 * leg. It then calls fetchRouteInfo, which sends the legs and flags to the direction service on
 * viewModelScope and publishes the first route in mapRoute.
 */
package com.pelvinex.sce.mileage.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.model.LatLng
import com.pelvinex.sce.mileage.interfaces.GetDirectionService
import com.pelvinex.sce.mileage.model.Leg
import com.pelvinex.sce.mileage.model.MileageDetails
import com.pelvinex.sce.mileage.model.Route
import com.pelvinex.sce.mileage.services.GetDirectionRequest

import kotlinx.coroutines.launch

open class MileageBaseViewModel(
    private val service: GetDirectionService
) : ViewModel() {

    val legs = mutableStateListOf<Leg>()
    val avoidHighways = mutableStateOf(false)
    val avoidTolls = mutableStateOf(false)
    val roundTrip = mutableStateOf(false)
    val mapRoute = mutableStateOf<Route?>(null)
    /**
     * This starts with one null entry, which setMapMarkerList clears. Later entries are null for
     * legs without both coordinates.
     */
    val mapMarkerList = mutableStateListOf<MapMarkerViewModel?>(null)


    open fun setMileageDetails(mileageDetails: MileageDetails) {
        this.avoidHighways.value = mileageDetails.avoidHighways
        this.avoidTolls.value = mileageDetails.avoidTolls
        this.roundTrip.value = mileageDetails.roundTrip

        val legsValue = mileageDetails.legs

        if (legsValue != null) {
            setLegs(legsValue)
            setMapMarkerList(legsValue, mileageDetails.roundTrip)
        }

        fetchRouteInfo();
    }

    private fun setLegs(newLegs: List<Leg>) {
        legs.addAll(newLegs)
    }

    fun setMapMarkerList(legs: List<Leg>, roundTrip: Boolean) {
        mapMarkerList.clear()

        // Advances only when a numbered stopover has coordinates, so [stop, via, stop, stop] gives
        // 1, circle, 2, 3, or 1, circle, 2, unnumbered on a round trip.
        var stopoverIndex = 1
        mapMarkerList.addAll(legs.map { leg ->
            if (leg.stopover) {
                // For last position if round trip, use it as location
                if (roundTrip && leg == legs.last()) {
                    // Compared with ==, so any stopover equal to the last leg also gets the
                    // unnumbered marker.
                    leg.latitude?.let { legLatitude ->
                        leg.longitude?.let { legLongitude ->
                            LatLng(legLatitude, legLongitude)
                        }
                    }?.let { latLng ->
                        MapMarkerViewModel(latLng, MapMarkerType.NONE)
                    }
                } else {
                    leg.latitude?.let { legLatitude ->
                        leg.longitude?.let { legLongitude ->
                            LatLng(legLatitude, legLongitude)
                        }
                    }?.let { latLng ->
                        MapMarkerViewModel(latLng, MapMarkerType.NUMBER, (stopoverIndex++).toString())
                    }
                }
            } else {
                leg.latitude?.let { legLatitude ->
                    leg.longitude?.let { legLongitude ->
                        LatLng(legLatitude, legLongitude)
                    }
                }?.let { latLng ->
                    MapMarkerViewModel(latLng, MapMarkerType.CIRCLE)
                }
            }
        });
    }

    open fun fetchRouteInfo(onComplete: () -> Unit = {}) {
        if (legs.isEmpty()) return

        // Copied before launching, so the request does not see later edits to legs. Stopovers
        // without an address are dropped.
        val legsSnapshot =
            legs.filter { (it.stopover && !it.fullAddress.isNullOrEmpty()) || !it.stopover }.toList()

        viewModelScope.launch {
            val response =
                service.getDirection(GetDirectionRequest(legsSnapshot, avoidHighways.value, avoidTolls.value))
            // A null or failed response ends the coroutine without calling onComplete.
            if(response?.isSuccessful != true) return@launch

            // A success with no direction leaves mapRoute unchanged but still calls onComplete; an
            // empty route list clears it.
            response.direction?.let {
                if(it.routes.isNotEmpty()) {
                    mapRoute.value = it.routes.first()
                } else {
                    mapRoute.value = null
                }
            }

            onComplete()
        }
    }
}
