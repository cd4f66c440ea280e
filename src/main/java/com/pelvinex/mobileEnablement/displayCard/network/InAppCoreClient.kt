/*
 * Posts any object as JSON to a path of the in-app core's environment and answers the reply as a
 * Gson JsonObject. describe() turns a failure into short text for logs and errors.
 */
package com.pelvinex.mobileEnablement.displayCard.network

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

/** Posts the in-app core's registration and session requests to the card network. */
class InAppCoreClient(env: EnvironmentConfiguration, http: HttpConfiguration) : ApiService(env, http) {
    suspend fun post(path: String, body: Any): NetworkResult<JsonObject> =
        execute("POST", path, defaultHeaders, Content("application/json", Gson().toJson(body)), JsonObject::class.java)

    /**
     * A server failure reads as its status and message, such as "500 Internal". Any other error
     * reads as its class name, such as Timeout.
     */
    companion object {
        /** The server's message for a failed request. */
        fun describe(error: NetworkError): String =
            (error as? NetworkError.Server)?.let { "${it.httpStatusCode} ${it.message.orEmpty()}" } ?: error.javaClass.simpleName
    }
}
