/*
 * Drives an address search screen: each change to the query text is debounced into a Places
 * autocomplete request, and the predictions fill an observable list while searchingAddress tracks
 * progress. Picking a result calls findPlace, which fetches only the coordinates. It publishes
 * them with the address and listNumber in chosenLocationState and saves the point as JSON in app
 * settings. Later searches read that saved point back to bias their predictions. placesClient and
 * appSettingsService are lateinit, so both must be set before any search or lookup runs.
 */
package com.pelvinex.sce.mileage.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.debounce
import com.pelvinex.sce.mileage.model.ChosenLocation

import kotlinx.coroutines.launch

class AddressSearchViewModel : ViewModel() {
    lateinit var  placesClient: PlacesClient
    lateinit var appSettingsService: AppSettingsService
    var pageTitle = mutableStateOf("")

    /**
     * Copied into each ChosenLocation built by findPlace; nothing in this class changes it.
     */
    var listNumber = 0

    // Store the results of the autocomplete query
    var autocompleteResultList = mutableStateListOf<AutocompleteResultItemViewModel>()

    /**
     * Null until the first search of two or more characters runs. It becomes true when a request
     * starts, and false when a request fails with ApiException or returns no predictions.
     */
    var searchingAddress = mutableStateOf<Boolean?>(null)

    var searchQuery: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))

    var chosenLocationState = mutableStateOf(ChosenLocation())

    /**
     * Only a change in text triggers work, so cursor or selection moves leave the results alone.
     * Clearing the text empties the list at once instead of searching. The new value is stored
     * last because the check compares against the previous value.
     */
    val searchQueryOnValueChange: (TextFieldValue) -> Unit = { newValue ->
        if (newValue.text != searchQuery.value.text) {
            if(newValue.text.isEmpty()) {
                autocompleteResultList.clear()
            }
            else {
                debouncedSearch(newValue.text)
            }
        }
        searchQuery.value = newValue
    }

    /**
     * Routes findAutocompletePredictions through the shared debounce helper, scoped to
     * viewModelScope.
     */
    val debouncedSearch: (String) -> Unit =
        debounce(coroutineScope = viewModelScope, destinationFunction = ::findAutocompletePredictions)

    private fun findAutocompletePredictions(queryInput: String) {
        // Single-character queries are ignored, leaving the previous list and searchingAddress as
        // they were.
        if (queryInput.length > 1) {
            searchingAddress.value = true
            // Create a new token for the autocomplete session.
            val token = AutocompleteSessionToken.newInstance()
            // Create a new request using the session token, and a query string.
            val predictionsRequest =
                FindAutocompletePredictionsRequest.builder()
                    .setSessionToken(token)
                    .setLocationBias(retrieveLocationBias())
                    .setQuery(queryInput)
                    .build()
            // Cleared before the request is sent, so old predictions disappear while the reply is
            // awaited.
            autocompleteResultList.clear()
            val predictionsResponse: Task<FindAutocompletePredictionsResponse> =
                placesClient.findAutocompletePredictions(predictionsRequest)
            predictionsResponse
                .addOnSuccessListener { response ->
                    // Makes sure text field value has not changed
                    if (queryInput == this.searchQuery.value.text) {
                        // Reached only if the field still shows the query that was sent, so a
                        // reply to an earlier query is dropped.
                        for (prediction in response.autocompletePredictions) {
                            val item = AutocompleteResultItemViewModel(
                                placeId = prediction.placeId,
                                primaryAddress = prediction.getPrimaryText(null).toString(),
                                secondaryAddress = prediction.getSecondaryText(null).toString(),
                                fullAddress = prediction.getFullText(null).toString()
                            )
                            autocompleteResultList.add(item)
                        }
                        // With a non-empty result searchingAddress stays true.
                        if (autocompleteResultList.isEmpty())
                            searchingAddress.value = false
                    }

            }.addOnFailureListener { exception: Exception ->
                if (exception is ApiException) {
                    // Only ApiException failures reset the flag; other exception types leave it
                    // unchanged.
                    searchingAddress.value = false
                    System.out.print("Place not found: ${exception.statusCode}")
                }
            }
        }
    }
    /**
     * Requests only LAT_LNG, so the response carries coordinates and not address details.
     */
    fun findPlace(placeId: String, fullAddress: String) {
        // Specify the fields to return.
        val placeFields = listOf(Place.Field.LAT_LNG)

        // Create a FetchPlaceRequest instance
        val request = FetchPlaceRequest.newInstance(placeId, placeFields)
        viewModelScope.launch {
            placesClient.fetchPlace(request)
                .addOnSuccessListener { response: FetchPlaceResponse ->
                    val place = response.place
                    val latitude = place.latLng?.latitude
                    val longitude = place.latLng?.longitude
                    // A blank address or a missing latitude leaves the previous chosen location
                    // and the stored bias unchanged; longitude is not checked here and may be
                    // null.
                    if(!(fullAddress.isBlank()) && latitude != null) {
                        chosenLocationState.value = ChosenLocation(latitude, longitude, fullAddress, listNumber)
                        storeLocationBias(chosenLocationState.value)
                    }
                }.addOnFailureListener { exception: Exception ->
                    if (exception is ApiException) {
                        System.out.print("Place not found: ${exception.statusCode}")
                    }
                }
        }
    }

    /**
     * Parses the JSON written by storeLocationBias into a rectangle whose two corners are the same
     * point. For example, a stored latitude of 51.5 and longitude of -0.12 give a zero-area box at
     * that point. A null, empty or malformed setting, or a JSON null, gives no bias.
     */
    private fun retrieveLocationBias(): RectangularBounds? {
        val locationBias = appSettingsService.mileageCardholderLocationBias
        return if(locationBias.isNullOrEmpty()) null
        else{
            try {
                val gson = Gson()
                val latLng = gson.fromJson(locationBias, LatLng::class.java)
                latLng?.run {
                    RectangularBounds.newInstance(latLng, latLng)
                }
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    private fun storeLocationBias(bounds: ChosenLocation) {
        // Takes the first three components of ChosenLocation, in the same order as the constructor
        // call in findPlace.
        val(latitude, longitude, selectedAddress) = bounds
        if(selectedAddress != null && latitude != null && longitude != null){
            val gson = Gson()
            val latLng = LatLng(latitude, longitude)
            appSettingsService.mileageCardholderLocationBias = gson.toJson(latLng)
        }
    }

    companion object {
        /**
         * Obtains the instance from resolver; nothing here sets placesClient or
         * appSettingsService.
         */
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                val vm = resolver.resolve(AddressSearchViewModel::class)
                vm
            }
        }
    }
}
