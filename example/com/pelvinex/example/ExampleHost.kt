package com.pelvinex.example

import com.google.gson.JsonObject
import com.pelvinex.backend.BackendStandIn
import com.pelvinex.backend.installNameScreeningRoutes
import com.pelvinex.backend.installPushProvisioningRoutes
import com.pelvinex.sce.common.di.CommonRegistry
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

    @Synchronized
    fun start(data: JsonObject): ExampleHost {
        if (::backend.isInitialized) return this
        settings = ExampleSettings.from(data.getAsJsonObject("settings"))
        backend = BackendStandIn(data.getAsJsonObject("backend") ?: JsonObject())
        backend.installNameScreeningRoutes()
        backend.installPushProvisioningRoutes()
        apiUrl = backend.start()
        ThemeSelector.applyTheme(settings.theme)
        CommonRegistry.register(
            ExampleTranslationService(settings),
            log,
            ExampleUserSessionService(settings, apiUrl),
            ExampleAppSettingsService(settings, apiUrl),
        )
        VirtualCardRegistry.register()
        SupportRegistry.register()
        return this
    }

    /** Starts with the example's own data file. */
    fun start(): ExampleHost = start(BackendStandIn.load(java.io.File(DEFAULT_DATA).readText()))

    const val DEFAULT_DATA = "example/data/example.json"
}
