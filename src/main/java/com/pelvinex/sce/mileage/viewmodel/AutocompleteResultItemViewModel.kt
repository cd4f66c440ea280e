package com.pelvinex.sce.mileage.viewmodel

/**
 * fullAddress comes from getFullText and becomes the address stored in ChosenLocation.
 */
data class AutocompleteResultItemViewModel (
    // A placeId which identifies an entry in the Google Places database
    // Unique identifier for the place.
    val placeId: String,
    // The main text of a prediction, usually the name of the place.
    val primaryAddress: String,
    // The supplementary text of a prediction, usually the location of the place.
    val secondaryAddress: String,
    val fullAddress: String
)
