package com.pelvinex.example

import com.google.gson.JsonObject
import com.pelvinex.backend.BackendStandIn
import com.pelvinex.backend.installApprovalsRoutes
import com.pelvinex.sce.approvals.shared.di.ApprovalsRegistry
import com.pelvinex.sce.common.di.CommonRegistry

/**
 * What the absent C# app does at its start, once per process: it starts the backend stand-in with the data file's
 * "backend" object, hands its services to CommonRegistry and registers each feature.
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
        backend.installApprovalsRoutes()
        apiUrl = backend.start()
        CommonRegistry.register(
            ExampleTranslationService(settings),
            log,
            ExampleUserSessionService(settings, apiUrl),
            ExampleAppSettingsService(settings, apiUrl),
        )
        ApprovalsRegistry.register()
        return this
    }

    /** Starts with the example's own data file. */
    fun start(): ExampleHost = start(BackendStandIn.load(java.io.File(DEFAULT_DATA).readText()))

    const val DEFAULT_DATA = "example/data/example.json"
}
