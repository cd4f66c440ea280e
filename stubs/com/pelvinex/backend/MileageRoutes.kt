// Stand-in for the Google web services the mileage code calls, which can't be reached here: the Directions API
// (maps/api/directions/json) and the Places web service that the Places stand-in calls (autocomplete and place
// details). Served by the backend stand-in from the places in the data file's "backend.mileage.places"
// ({placeId, name, address, lat, lng}). A route runs straight between the points it is sent ("lat,lng", or an
// address that matches a place), so each leg's distance is the great-circle distance through its via points;
// avoid=… changes nothing here. Predictions are the places whose "name, address" holds the input, nearest to the
// location bias first.
package com.pelvinex.backend

import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.maps.android.PolyUtil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

fun BackendStandIn.installMileageRoutes() {
    val places = data.getAsJsonObject("mileage")?.getAsJsonArray("places") ?: JsonArray()
    fun fullText(place: JsonObject) = "${place.get("name").asString}, ${place.get("address").asString}"
    fun latLng(place: JsonObject) = LatLng(place.get("lat").asDouble, place.get("lng").asDouble)
    fun query(request: RecordedRequest, name: String) = request.requestUrl!!.queryParameter(name)

    /** A point as the Directions API takes it: "lat,lng", else an address of a known place. */
    fun point(text: String): LatLng? {
        val parts = text.split(',')
        if (parts.size == 2) {
            val lat = parts[0].trim().toDoubleOrNull()
            val lng = parts[1].trim().toDoubleOrNull()
            if (lat != null && lng != null) return LatLng(lat, lng)
        }
        return places.map { it.asJsonObject }.firstOrNull { fullText(it).equals(text.trim(), true) }?.let(::latLng)
    }

    route("GET", "/maps/api/directions/json") { request, _ ->
        val waypoints = query(request, "waypoints")?.split('|')?.filter { it.isNotEmpty() } ?: emptyList()
        val stops = listOf(query(request, "origin") ?: "") + waypoints + listOf(query(request, "destination") ?: "")
        val points = stops.map { point(it.removePrefix("via:")) }
        if (points.any { it == null }) return@route BackendStandIn.json("{\"status\":\"NOT_FOUND\",\"routes\":[]}")
        // a leg ends at each stopover: every stop but the via points
        val legs = JsonArray()
        var metres = 0.0
        for (i in 1 until points.size) {
            metres += distance(points[i - 1]!!, points[i]!!)
            if (i == points.lastIndex || !stops[i].startsWith("via:")) {
                legs.add(JsonObject().apply {
                    add("distance", JsonObject().apply {
                        addProperty("text", "%.1f km".format(metres / 1000))
                        addProperty("value", metres.roundToLong())
                    })
                })
                metres = 0.0
            }
        }
        fun corner(lat: Double, lng: Double) = JsonObject().apply { addProperty("lat", lat); addProperty("lng", lng) }
        val route = JsonObject().apply {
            add("bounds", JsonObject().apply {
                add("northeast", corner(points.maxOf { it!!.latitude }, points.maxOf { it!!.longitude }))
                add("southwest", corner(points.minOf { it!!.latitude }, points.minOf { it!!.longitude }))
            })
            add("overview_polyline", JsonObject().apply { addProperty("points", PolyUtil.encode(points.map { it!! })) })
            add("legs", legs)
        }
        BackendStandIn.json(JsonObject().apply {
            addProperty("status", "OK")
            add("routes", JsonArray().apply { add(route) })
        }.toString())
    }

    route("GET", "/maps/api/place/autocomplete/json") { request, _ ->
        val input = query(request, "input")?.trim() ?: ""
        val bias = query(request, "locationbias")?.removePrefix("rectangle:")?.split('|')?.firstOrNull()?.let(::point)
        val found = places.map { it.asJsonObject }
            .filter { input.isNotEmpty() && fullText(it).contains(input, true) }
            .sortedBy { if (bias == null) 0.0 else distance(bias, latLng(it)) }
        val predictions = JsonArray()
        found.forEach { place ->
            predictions.add(JsonObject().apply {
                addProperty("place_id", place.get("placeId").asString)
                addProperty("description", fullText(place))
                add("structured_formatting", JsonObject().apply {
                    addProperty("main_text", place.get("name").asString)
                    addProperty("secondary_text", place.get("address").asString)
                })
            })
        }
        BackendStandIn.json(JsonObject().apply {
            addProperty("status", if (found.isEmpty()) "ZERO_RESULTS" else "OK")
            add("predictions", predictions)
        }.toString())
    }

    route("GET", "/maps/api/place/details/json") { request, _ ->
        val place = places.map { it.asJsonObject }.firstOrNull { it.get("placeId").asString == query(request, "place_id") }
            ?: return@route BackendStandIn.json("{\"status\":\"NOT_FOUND\"}")
        val location = JsonObject().apply {
            addProperty("lat", place.get("lat").asDouble)
            addProperty("lng", place.get("lng").asDouble)
        }
        BackendStandIn.json(JsonObject().apply {
            addProperty("status", "OK")
            add("result", JsonObject().apply {
                addProperty("place_id", place.get("placeId").asString)
                add("geometry", JsonObject().apply { add("location", location) })
            })
        }.toString())
    }
}

/** Great-circle distance in metres (haversine, mean earth radius). */
private fun distance(a: LatLng, b: LatLng): Double {
    val rad = Math.PI / 180
    val h = sin((b.latitude - a.latitude) * rad / 2).pow(2) +
        cos(a.latitude * rad) * cos(b.latitude * rad) * sin((b.longitude - a.longitude) * rad / 2).pow(2)
    return 2 * 6_371_008.8 * asin(sqrt(h))
}
