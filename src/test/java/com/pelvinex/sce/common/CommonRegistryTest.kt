/*
 * Robolectric tests of how CommonRegistry and the container wire the shared services.
 * ExampleHost.start() registers the host services, container.load() builds the registrations, and
 * the tests compare what resolver.resolve returns. They check which types are single instances and
 * which are factories, that CommonApi reaches the example backend, and that a later register call
 * does not replace the services already registered.
 */
package com.pelvinex.sce.common

import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleLogService
import com.pelvinex.example.ExampleSettings
import com.pelvinex.example.ExampleTranslationService
import com.pelvinex.sce.common.di.CommonRegistry
import com.pelvinex.sce.common.di.MobileApiHttpClient
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.CommonApi
import com.pelvinex.sce.common.interfaces.IoCResolver
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.UserSessionService
import com.pelvinex.sce.common.interfaces.container
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.model.QueuedJobStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonRegistryTest {

    @Test
    fun registerWiresTheHostServicesAndTheApiThroughTheContainer() {
        ExampleHost.start()
        // Loading after start puts the host's registrations into the container before anything is
        // resolved.
        container.load()
        // The log service resolved is the host's own instance, not a wrapper or a copy.
        assertSame(ExampleHost.log, resolver.resolve(com.pelvinex.sce.common.interfaces.LogService::class))
        assertSame(resolver, resolver.resolve<IoCResolver>())
        // The HTTP client is held once: two resolves return the same object.
        assertSame(resolver.resolve<MobileApiHttpClient>(), resolver.resolve<MobileApiHttpClient>())
        // factories give a new service each time, and the API reaches the backend
        assertNotSame(resolver.resolve<QueuedJobPollingService>(), resolver.resolve<QueuedJobPollingService>())
        val job = ExampleHost.backend.newJob("2")
        // The API call goes out to the example backend and its reply is parsed into the jobStatus
        // read here.
        assertEquals(QueuedJobStatus.Complete, runBlocking { resolver.resolve<CommonApi>().getJobStatus(5, job) }.jobStatus)
    }

    @Test
    fun aSecondRegisterKeepsTheFirstServices() {
        ExampleHost.start()
        val other = ExampleTranslationService(ExampleSettings(translations = mapOf("k" to "other")))
        // Registers again, with a translation service that maps "k" to "other".
        CommonRegistry.register(other, ExampleLogService(), resolver.resolve<UserSessionService>(), resolver.resolve<AppSettingsService>())
        container.load()
        // Must not throw, since services are registered.
        CommonRegistry.fatalIfNotRegistered()
        // The lookup falls back to "default" instead of giving "other", which shows that the
        // second registration's translation service is not the one resolved.
        assertEquals("default", resolver.resolve<TranslationService>().Translate("k", null, "default"))
    }
}
