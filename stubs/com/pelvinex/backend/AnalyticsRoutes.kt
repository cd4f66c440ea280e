// Stand-in for the payments SDK's analytics servers, which can't be had here: routes on the backend stand-in that
// start a device session (a new id each time) and receive batches of events, keeping each batch received in the
// data's "analyticsBatches" array.
package com.pelvinex.backend

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.util.UUID

fun BackendStandIn.installAnalyticsRoutes() {
    route("POST", "analytics/sessions") { _, _ ->
        BackendStandIn.json("{\"sessionId\":\"${UUID.randomUUID()}\"}")
    }
    route("POST", "analytics/events") { request, _ ->
        val batch = JsonParser.parseString(request.body.clone().readUtf8())
        synchronized(data) {
            val batches = data.getAsJsonArray("analyticsBatches") ?: JsonArray().also { data.add("analyticsBatches", it) }
            batches.add(batch)
        }
        BackendStandIn.json("{}", 202)
    }
}
