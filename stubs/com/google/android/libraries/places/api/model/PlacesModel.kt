// Stand-in for the Places SDK's model types (see api/Places.kt): only the members the mileage code calls.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle
import com.google.android.gms.maps.model.LatLng
import java.util.UUID

class AutocompleteSessionToken private constructor(private val id: String) {
    override fun toString() = id

    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}

interface LocationBias

class RectangularBounds private constructor(val southwest: LatLng, val northeast: LatLng) : LocationBias {
    companion object {
        @JvmStatic
        fun newInstance(southwest: LatLng, northeast: LatLng) = RectangularBounds(southwest, northeast)
    }
}

class AutocompletePrediction(
    val placeId: String,
    private val primaryText: String,
    private val secondaryText: String,
    private val fullText: String
) {
    /**
     * This stub ignores the style; the Places SDK applies it to the parts of the text that match
     * the query.
     */
    fun getPrimaryText(style: CharacterStyle?) = SpannableString(primaryText)
    fun getSecondaryText(style: CharacterStyle?) = SpannableString(secondaryText)
    fun getFullText(style: CharacterStyle?) = SpannableString(fullText)
}

class Place(val id: String?, val latLng: LatLng?) {
    enum class Field { ID, LAT_LNG }
}
