// Part of the backend stand-in (see BackendStandIn.kt): the card network's push-provisioning service, under
// "pushProvisioning/". It serves the data file's "backend" object, "pushProvisioning": { "cards": { "<encPayload>":
// { "cardBrand", "last4", "confirmation", "supportedFeatures", "supportedProperties" } }, "wallets": [ ... ],
// "tokens": { "<referenceId>": [ ... ] } }, and keeps what arrives: provisioning events are appended to "events",
// a token status update is stored on "statuses" and answered 409 when the token already has that status.
package com.pelvinex.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

fun BackendStandIn.installPushProvisioningRoutes() {
    val service = data.getAsJsonObject("pushProvisioning") ?: JsonObject().also { data.add("pushProvisioning", it) }

    fun body(request: RecordedRequest): JsonObject? =
        runCatching { JsonParser.parseString(request.body.readUtf8()).asJsonObject }.getOrNull()

    fun section(name: String): JsonObject =
        service.getAsJsonObject(name) ?: JsonObject().also { service.add(name, it) }

    route("POST", "pushProvisioning/payload/validate") { request, _ ->
        val payload = body(request)?.get("encPayload")?.asString
        val card = synchronized(service) { payload?.let { section("cards").getAsJsonObject(it) } }
        if (card == null) BackendStandIn.json("{\"reason\":\"unknown payload\"}", 400) else BackendStandIn.json(card.toString())
    }

    route("POST", "pushProvisioning/wallets") { _, _ ->
        val wallets = synchronized(service) { service.getAsJsonArray("wallets") ?: JsonArray() }
        BackendStandIn.json(JsonObject().apply { add("wallets", wallets) }.toString())
    }

    route("POST", "pushProvisioning/provision/events") { request, _ ->
        val event = body(request) ?: return@route MockResponse().setResponseCode(400)
        synchronized(service) {
            (service.getAsJsonArray("events") ?: JsonArray().also { service.add("events", it) }).add(event)
        }
        BackendStandIn.json("{}")
    }

    route("POST", "pushProvisioning/tokens/details") { request, _ ->
        val reference = body(request)?.get("referenceId")?.asString
        val tokens = synchronized(service) { reference?.let { section("tokens").getAsJsonArray(it) } }
        if (tokens == null) BackendStandIn.json("{\"reason\":\"no tokens\"}", 404)
        else BackendStandIn.json(JsonObject().apply { add("tokens", tokens) }.toString())
    }

    route("POST", "pushProvisioning/tokens/status") { request, _ ->
        val update = body(request)
        val token = update?.get("token")?.asString ?: return@route MockResponse().setResponseCode(400)
        val status = update.get("status")?.asString ?: return@route MockResponse().setResponseCode(400)
        synchronized(service) {
            val statuses = section("statuses")
            if (statuses.get(token)?.asString == status) {
                BackendStandIn.json("{\"reason\":\"status exists\"}", 409)
            } else {
                statuses.addProperty(token, status)
                BackendStandIn.json("{}")
            }
        }
    }
}
