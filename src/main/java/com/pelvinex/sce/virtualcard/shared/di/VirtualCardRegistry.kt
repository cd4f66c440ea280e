/*
 * Wires the virtual card name screening chain into the shared container: a Retrofit-backed API, a
 * repository over that API and a log service, a service over the repository, and a view model over
 * the service. register first checks the core registry, then adds factories for repositories,
 * services and view models, and finally loads the container. Each factory lambda resolves its
 * dependencies through the resolver only when it is invoked.
 */
package com.pelvinex.sce.virtualcard.shared.di

import com.pelvinex.sce.common.di.CommonRegistry
import com.pelvinex.sce.common.di.MobileApiHttpClient
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.container
import com.pelvinex.sce.common.interfaces.factory
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningApi
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningRepository
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningService
import com.pelvinex.sce.virtualcard.shared.repository.NameScreeningRepositoryImpl
import com.pelvinex.sce.virtualcard.shared.services.NameScreeningServiceImpl
import kotlin.jvm.JvmStatic

object VirtualCardRegistry {

    /**
     * Registers the shared components, services, and repositories for virtual card.
     */
    @JvmStatic
    fun register() {
        // RULE: Fatal error if Core DI is not already loaded
        CommonRegistry.fatalIfNotRegistered()
        registerRepositories()
        registerServices()
        registerViewModels()
        // Runs only after every factory above has been added, so the container loads with the
        // whole chain registered.
        container.load()
    }

    /**
     * Maps repository interfaces to their concrete implementations.
     */
    private fun registerRepositories() {
        container.factory<NameScreeningApi> { resolver ->
            val httpClient = resolver.resolve<MobileApiHttpClient>()
            // Retrofit builds an implementation of the interface from the client's Retrofit
            // instance, so the API carries that client's base URL and converters.
            httpClient.provideRetrofit().create(NameScreeningApi::class.java)
        }

        // LogService is not registered in this object, so it must already be resolvable when this
        // factory runs.
        container.factory<NameScreeningRepository> { resolver ->
            NameScreeningRepositoryImpl(
                resolver.resolve<NameScreeningApi>(),
                resolver.resolve<LogService>(),
            )
        }
    }

    /**
     * Registers shared service implementations under their service interfaces.
     */
    private fun registerServices() {
        container.factory<NameScreeningService> { resolver ->
            NameScreeningServiceImpl(resolver.resolve<NameScreeningRepository>())
        }
    }

    /**
     * Registers shared ViewModel implementations under their ViewModel keys.
     */
    private fun registerViewModels() {
        // Resolving this view model pulls in the whole chain: service, then repository, then API,
        // then the HTTP client.
        container.factory<com.pelvinex.sce.virtualcard.namescreening.viewmodel.NameScreeningViewModel> { resolver ->
            com.pelvinex.sce.virtualcard.namescreening.viewmodel.NameScreeningViewModel(resolver.resolve<NameScreeningService>())
        }
    }
}
