/*
 * Registers the common module's services in the shared container once. Caller-supplied platform
 * services are bound as they are, and the API, repository, service and polling service are built
 * from one another through the resolver passed to each lambda. The resolver, the container and the
 * HTTP client are registered with single, and the rest with factory. Callers run register before
 * resolving anything, and fatalIfNotRegistered lets dependent code check that it has run.
 */
package com.pelvinex.sce.common.di

import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.CommonApi
import com.pelvinex.sce.common.interfaces.CommonRepository
import com.pelvinex.sce.common.interfaces.CommonService
import com.pelvinex.sce.common.interfaces.IoCContainer
import com.pelvinex.sce.common.interfaces.IoCResolver
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.UserSessionService
import com.pelvinex.sce.common.interfaces.container
import com.pelvinex.sce.common.interfaces.factory
import com.pelvinex.sce.common.interfaces.single
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.repository.CommonRepositoryImpl
import com.pelvinex.sce.common.services.CommonServiceImpl
import com.pelvinex.sce.common.services.QueuedJobPollingServiceImpl

import kotlin.jvm.JvmStatic

internal object CommonRegistry {
    /**
     * Set only after every binding is added, so a throw partway through leaves it false and the
     * next call registers again.
     */
    private var hasRegistered = false

    @JvmStatic
    fun register(
        translationService: TranslationService,
        logService: LogService,
        userSessionService: UserSessionService,
        appSettingsService: AppSettingsService,
    ) {
        // Later calls return here, so the arguments of any second call are ignored.
        if (hasRegistered) { return }
        container.factory<TranslationService> { translationService }
        container.factory<LogService> { logService }
        container.factory<UserSessionService> { userSessionService }
        container.factory<AppSettingsService> { appSettingsService }
        // The API is created from the Retrofit instance that MobileApiHttpClient provides, so it
        // shares that client's setup rather than building its own.
        container.factory<CommonApi> {
            it.resolve(MobileApiHttpClient::class).provideRetrofit().create(CommonApi::class.java)
        }
        container.factory<CommonService> { CommonServiceImpl(it.resolve(CommonRepository::class)) }
        container.factory<CommonRepository> { CommonRepositoryImpl(it.resolve(CommonApi::class)) }
        container.factory<QueuedJobPollingService> {
            QueuedJobPollingServiceImpl(
                it.resolve(AppSettingsService::class),
                it.resolve(CommonService::class),
                it.resolve(LogService::class))
        }
        container.single<IoCResolver> { resolver }
        container.single<IoCContainer> { container }
        container.single<MobileApiHttpClient> { MobileApiHttpClient(it.resolve(UserSessionService::class)) }

        hasRegistered = true
    }

    /**
     * Throws IllegalStateException until register has run to the end, and returns normally after
     * that.
     */
    fun fatalIfNotRegistered() {
        if (!hasRegistered) { throw IllegalStateException("CommonRegistry should be registered first!") }
    }
}
