// Stand-in for the Places SDK's client and its requests (see api/Places.kt): only the members the mileage code
// calls. Each call goes to the Places web service on a background thread; its Task completes on the main thread.
package com.google.android.libraries.places.api.net

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.LocationBias
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class FindAutocompletePredictionsRequest private constructor(
    val sessionToken: AutocompleteSessionToken?,
    val locationBias: LocationBias?,
    val query: String?
) {
    class Builder {
        private var token: AutocompleteSessionToken? = null
        private var bias: LocationBias? = null
        private var query: String? = null
        fun setSessionToken(token: AutocompleteSessionToken?) = apply { this.token = token }
        fun setLocationBias(bias: LocationBias?) = apply { this.bias = bias }
        fun setQuery(query: String?) = apply { this.query = query }
        fun build() = FindAutocompletePredictionsRequest(token, bias, query)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)

class FetchPlaceRequest private constructor(val placeId: String, val placeFields: List<Place.Field>) {
    companion object {
        @JvmStatic
        fun newInstance(placeId: String, placeFields: List<Place.Field>) = FetchPlaceRequest(placeId, placeFields)
    }
}

class FetchPlaceResponse(val place: Place)

class PlacesClient internal constructor(private val endpoint: String?, private val apiKey: String) {
    private val http = OkHttpClient()

    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> =
        call("maps/api/place/autocomplete/json", buildMap {
            put("input", request.query ?: "")
            request.sessionToken?.let { put("sessiontoken", it.toString()) }
            (request.locationBias as? RectangularBounds)?.let {
                put("locationbias", "rectangle:${latLng(it.southwest)}|${latLng(it.northeast)}")
            }
        }) { json ->
            FindAutocompletePredictionsResponse(json.getAsJsonArray("predictions").map {
                val prediction = it.asJsonObject
                val formatting = prediction.getAsJsonObject("structured_formatting")
                AutocompletePrediction(
                    prediction.get("place_id").asString,
                    formatting.get("main_text").asString,
                    formatting.get("secondary_text")?.asString ?: "",
                    prediction.get("description").asString
                )
            })
        }

    /**
     * This stub ignores placeFields and always gives the place its id and location, while the
     * Places SDK fills in only the fields the request lists.
     */
    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> =
        call("maps/api/place/details/json", mapOf("place_id" to request.placeId, "fields" to "geometry")) { json ->
            val location = json.getAsJsonObject("result").getAsJsonObject("geometry").getAsJsonObject("location")
            FetchPlaceResponse(Place(request.placeId, LatLng(location.get("lat").asDouble, location.get("lng").asDouble)))
        }

    private fun latLng(point: LatLng) = "${point.latitude},${point.longitude}"

    private fun <T> call(path: String, query: Map<String, String>, read: (JsonObject) -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        if (endpoint == null) {
            source.setException(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED)))
            return source.task
        }
        val url = (endpoint + path).toHttpUrl().newBuilder().apply {
            query.forEach { (name, value) -> addQueryParameter(name, value) }
            addQueryParameter("key", apiKey)
        }.build()
        Thread {
            try {
                http.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val json = JsonParser.parseString(response.body!!.string()).asJsonObject
                    val status = json.get("status")?.asString
                    if (!response.isSuccessful || (status != "OK" && status != "ZERO_RESULTS")) {
                        source.setException(ApiException(Status(
                            if (status == "NOT_FOUND") CommonStatusCodes.ERROR else CommonStatusCodes.NETWORK_ERROR)))
                    } else {
                        source.setResult(read(json))
                    }
                }
            } catch (e: Exception) {
                source.setException(ApiException(Status(CommonStatusCodes.NETWORK_ERROR, e.message)))
            }
        }.start()
        return source.task
    }
}
