// Stand-in for the app's backend, the REST API that the Retrofit interfaces call, which can't be had here.
// A small working replacement on okhttp's MockWebServer (this machine's loopback only): it serves just the routes
// the code calls, from data it loads from the "backend" object of a data file and changes as requests arrive
// (queued jobs are created by actions and polled through jobstatus).
package com.pelvinex.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class BackendStandIn(val data: JsonObject = JsonObject()) : Dispatcher() {

    /** One route: a method, a path pattern below the API's base path, and its handler. */
    class Route(val method: String, val path: Regex, val handle: (RecordedRequest, MatchResult) -> MockResponse)

    private val server = MockWebServer()
    private val routes = CopyOnWriteArrayList<Route>()

    /** Every request received, in order. */
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    /** Queued job id → the statuses still to answer ("0" unknown … "3" faulted); the last one repeats. */
    val jobs = HashMap<String, MutableList<String>>()

    init {
        data.getAsJsonObject("jobs")?.entrySet()?.forEach { (id, statuses) ->
            jobs[id] = statuses.asJsonArray.map { it.asString }.toMutableList()
        }
        route("GET", "(\\d+)/jobstatus/([^/]+)") { _, match ->
            val statuses = synchronized(jobs) { jobs[match.groupValues[2]] }
            if (statuses == null) {
                MockResponse().setResponseCode(404)
            } else {
                val status = synchronized(jobs) { if (statuses.size > 1) statuses.removeAt(0) else statuses[0] }
                json("{\"jobStatus\":\"$status\"}")
            }
        }
        server.dispatcher = this
    }

    fun route(method: String, path: String, handle: (RecordedRequest, MatchResult) -> MockResponse) {
        routes.add(Route(method, Regex(path), handle))
    }

    /** Starts the server on this machine and answers the API's base URL, e.g. http://127.0.0.1:port/v2. */
    fun start(basePath: String = "/v2"): String {
        server.start(java.net.InetAddress.getLoopbackAddress(), 0)
        return server.url(basePath).toString().trimEnd('/')
    }

    override fun shutdown() = server.shutdown()

    /** Makes a queued job that completes, as the backend does for an action, and answers its id. */
    fun newJob(vararg statuses: String = arrayOf("2")): String {
        val id = UUID.randomUUID().toString()
        synchronized(jobs) { jobs[id] = statuses.toMutableList() }
        return id
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        requests.add(request)
        val path = request.requestUrl!!.encodedPath.substringAfter("/v2/").substringAfter("/v3/")
        for (route in routes) {
            if (route.method != request.method) continue
            val match = route.path.matchEntire(path) ?: continue
            return route.handle(request, match)
        }
        return MockResponse().setResponseCode(404)
    }

    companion object {
        fun json(body: String, code: Int = 200): MockResponse =
            MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

        fun load(text: String): JsonObject = JsonParser.parseString(text).asJsonObject
    }
}
