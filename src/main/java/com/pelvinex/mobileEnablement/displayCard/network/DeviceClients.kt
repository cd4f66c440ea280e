/*
 * Three device-management clients built on ApiService. Enrolment posts the device's request and
 * gets a typed answer. Authentication posts a request and gets the answer back as raw text. The
 * details call reads the subject's details. Request bodies are serialized to JSON with one shared
 * Gson.
 */
package com.pelvinex.mobileEnablement.displayCard.network

import com.google.gson.Gson
import com.pelvinex.mobileEnablement.dms.model.DeviceAuthenticationDetails
import com.pelvinex.mobileEnablement.dms.model.DeviceAuthenticationRequest
import com.pelvinex.mobileEnablement.dms.model.DeviceEnrollRequest
import com.pelvinex.mobileEnablement.dms.model.DeviceEnrollResponse
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

private val gson = Gson()

/**
 * Wraps any object as a JSON request body, with Gson taking the field names from the object's
 * properties.
 */
private fun json(body: Any) = Content("application/json", gson.toJson(body))

/** Enrolls the device (its public key) with the device-management service. */
class DeviceEnrollClient(env: EnvironmentConfiguration, http: HttpConfiguration) : ApiService(env, http) {
    suspend fun enroll(request: DeviceEnrollRequest): NetworkResult<DeviceEnrollResponse> =
        execute("POST", "dms/v1/devices", defaultHeaders, json(request), DeviceEnrollResponse::class.java)
}

/** Authenticates an enrolled device; the answer is its session, encrypted to the device's key. */
class DeviceAuthClient(env: EnvironmentConfiguration, http: HttpConfiguration) : ApiService(env, http) {
    /**
     * Typed as String, so parseResponse hands the body back unparsed.
     */
    suspend fun authenticate(request: DeviceAuthenticationRequest): NetworkResult<String> =
        execute("POST", "dms/v1/devices/token", defaultHeaders, json(request), String::class.java)
}

/** Fetches the device's access token, with the session's authentication header. */
class DeviceDetailsClient(
    env: EnvironmentConfiguration,
    http: HttpConfiguration,
    private val subjectId: () -> String,
) : ApiService(env, http) {
    /**
     * subjectId is read at request time, not at construction, so a subject id set after the client
     * was built is used.
     */
    suspend fun fetchDetails(): NetworkResult<DeviceAuthenticationDetails> =
        execute("GET", "dms/v1/devices/${subjectId()}/details", defaultHeaders, null, DeviceAuthenticationDetails::class.java)
}
