/*
 * Adds authentication, app-identity, device and correlation headers to every outgoing OkHttp
 * request, reading each value from the user session service at the moment the request passes
 * through, then hands the rebuilt request down the chain.
 */
package com.pelvinex.sce.common.di

import com.pelvinex.sce.common.interfaces.UserSessionService
import okhttp3.Response
import java.util.UUID

class Interceptor(private val userSessionService: UserSessionService) : okhttp3.Interceptor {
    override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
        // header() replaces any Authorization value already on the request, while each addHeader()
        // call appends, so a same-named header set by the caller would be sent twice.
        val request = chain.request().newBuilder()
            .header("Authorization","Bearer " + userSessionService.token)
            .addHeader("X-App-Package", userSessionService.appPackage)
            .addHeader("X-App-Version-Major", userSessionService.appVersionMajor)
            .addHeader("X-App-Identifier", userSessionService.appIdentifier)
            .addHeader("X-Correlation-ID", newGuid())
            .addHeader("Content-Type", "application/json; charset=utf-8")
            .addHeader("User-Agent", "AppPackageId/${userSessionService.appPackage}; AppVersion/${userSessionService.appVersion}; Manufacturer/${userSessionService.manufacturer}; DeviceName/${userSessionService.deviceName}; Model/${userSessionService.model}; OS/${userSessionService.os}; OsVersionNumber/${userSessionService.osVersionNumber}")
            .build()

        return chain.proceed(request)
    }

    private fun newGuid(): String {
        return UUID.randomUUID().toString()
    }
}
