// Stand-in for Google's Places SDK (com.google.android.libraries.places:places), which the registry does not
// serve. Only the members the mileage code calls. Its client asks a Places web service over HTTP, at [endpoint]
// (a setting of this stand-in; unset, every call fails as the SDK does without a usable key): autocomplete at
// maps/api/place/autocomplete/json, place details at maps/api/place/details/json, in the web service's JSON shape.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    /** Base URL of the Places web service the client calls, ending in "/". */
    @JvmStatic
    var endpoint: String? = null

    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient =
        PlacesClient(endpoint, apiKey ?: throw IllegalStateException("Places must be initialized first."))
}
