// Part of the backend stand-in (see BackendStandIn.kt): the name-screening routes. They serve the details of the
// data file's "backend" object, "nameScreening": { "<source>": { "<id>": { "isRequired", "requirements" } } }, and
// store what a save sends: the saved date of birth is kept on the entry, which then no longer requires screening.
package com.pelvinex.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse

fun BackendStandIn.installNameScreeningRoutes() {
    val screenings = data.getAsJsonObject("nameScreening") ?: JsonObject().also { data.add("nameScreening", it) }

    fun entry(source: String?, id: String?): JsonObject? =
        if (source == null || id == null) null else screenings.getAsJsonObject(source)?.getAsJsonObject(id)

    route("GET", "namescreening/get") { request, _ ->
        val url = request.requestUrl!!
        val details = synchronized(screenings) { entry(url.queryParameter("source"), url.queryParameter("id"))?.toString() }
        if (details == null) MockResponse().setResponseCode(404) else BackendStandIn.json(details)
    }

    route("POST", "namescreening/save") { request, _ ->
        val body = runCatching { JsonParser.parseString(request.body.readUtf8()).asJsonObject }.getOrNull()
        val dateOfBirth = body?.get("dateOfBirth")?.takeIf { it.isJsonPrimitive }?.asString
        synchronized(screenings) {
            val details = entry(body?.get("source")?.asString, body?.get("id")?.asString)
            when {
                details == null -> MockResponse().setResponseCode(404)
                dateOfBirth == null || !Regex("\\d{4}-\\d{2}-\\d{2}").matches(dateOfBirth) -> MockResponse().setResponseCode(400)
                else -> {
                    details.addProperty("dateOfBirth", dateOfBirth)
                    details.addProperty("isRequired", false)
                    MockResponse().setResponseCode(200)
                }
            }
        }
    }
}
