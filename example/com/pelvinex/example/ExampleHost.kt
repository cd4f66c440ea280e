package com.pelvinex.example

import com.google.gson.JsonObject
import com.google.android.libraries.places.api.Places
import com.pelvinex.backend.BackendStandIn
import com.pelvinex.backend.installCardNetworkRoutes
import com.pelvinex.backend.installPushProvisioningRoutes
import com.pelvinex.backend.installAnalyticsRoutes
import com.pelvinex.backend.installMileageRoutes
import com.pelvinex.backend.installApprovalsRoutes
import com.pelvinex.sce.approvals.shared.di.ApprovalsRegistry
import com.pelvinex.backend.installNameScreeningRoutes
import com.pelvinex.mobileEnablement.displayCard.environment.EnvironmentConfigFactory
import com.pelvinex.mobileEnablement.displayCard.integrity.TokenServiceFactory
import com.pelvinex.integrity.PlayIntegrityStandIn
import com.pelvinex.sce.common.di.CommonRegistry
import com.pelvinex.sce.mileage.di.GoogleMapsSetup
import com.pelvinex.sce.mileage.di.MileageRegistry
import java.util.concurrent.CopyOnWriteArrayList
import com.pelvinex.sce.support.shared.di.SupportRegistry
import com.pelvinex.sce.virtualcard.shared.di.VirtualCardRegistry
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector

/**
 * What the absent C# app does at its start, once per process: it starts the backend stand-in with the data file's
 * "backend" object, applies the brand's theme, hands its services to CommonRegistry and registers each feature.
 */
object ExampleHost {
    lateinit var backend: BackendStandIn
    lateinit var settings: ExampleSettings
    lateinit var apiUrl: String
    val log = ExampleLogService()

    /** What the screens hand back through the host's NativeResultListener: (result code, data). */
    val nativeResults = CopyOnWriteArrayList<Pair<String, String>>()

    @Synchronized
    fun start(data: JsonObject): ExampleHost {
        if (::backend.isInitialized) return this
        settings = ExampleSettings.from(data.getAsJsonObject("settings"))
        backend = BackendStandIn(data.getAsJsonObject("backend") ?: JsonObject())
        backend.installMileageRoutes()
        backend.installApprovalsRoutes()
        backend.installNameScreeningRoutes()
        backend.installCardNetworkRoutes()
        backend.installPushProvisioningRoutes()
        backend.installAnalyticsRoutes()
        apiUrl = backend.start()
        // The card network's servers of the SDK's sandbox environment: the stand-in on this machine.
        EnvironmentConfigFactory.endpoints["sandbox"] = EnvironmentConfigFactory.Endpoint(apiUrl)
        TokenServiceFactory.provider = PlayIntegrityStandIn
        ThemeSelector.applyTheme(settings.theme)
        CommonRegistry.register(
            ExampleTranslationService(settings),
            log,
            ExampleUserSessionService(settings, apiUrl),
            ExampleAppSettingsService(settings, apiUrl),
        )
        // the Google web services the mileage screens call are served by the backend stand-in
        GoogleMapsSetup.baseUrl = apiUrl.removeSuffix("/v2") + "/"
        Places.endpoint = GoogleMapsSetup.baseUrl
        MileageRegistry.register()
        ApprovalsRegistry.register()
        VirtualCardRegistry.register()
        SupportRegistry.register()
        return this
    }

    /** Starts with the example's own data file. */
    fun start(): ExampleHost = start(BackendStandIn.load(java.io.File(DEFAULT_DATA).readText()))

    const val DEFAULT_DATA = "example/data/example.json"
}
