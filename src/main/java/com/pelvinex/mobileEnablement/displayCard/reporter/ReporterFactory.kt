/*
 * Builds a RegistrationReporter for the host. Each call wraps the environment and HTTP settings in
 * a new InAppCoreClient, so reporters never share a client, and passes the callback through
 * unchanged.
 */
package com.pelvinex.mobileEnablement.displayCard.reporter

import com.pelvinex.mobileEnablement.displayCard.network.InAppCoreClient
import com.pelvinex.mobileEnablement.displayCard.registration.RegistrationCallback
import com.pelvinex.mobileEnablement.displayCard.registration.RegistrationReporter
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

object ReporterFactory {
    fun create(env: EnvironmentConfiguration, http: HttpConfiguration, callback: RegistrationCallback): RegistrationReporter =
        RegistrationReporter(InAppCoreClient(env, http), callback)
}
