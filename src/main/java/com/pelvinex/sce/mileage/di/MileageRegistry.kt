/*
 * Registers the mileage feature's dependencies in the shared container as a chain: the direction
 * view models get a GetDirectionService, which wraps a DirectionRepository, which wraps a
 * DirectionAPI from GoogleMapsSetup. register checks common setup, adds services, then view
 * models, then loads the container.
 */
package com.pelvinex.sce.mileage.di

import com.pelvinex.sce.common.di.CommonRegistry
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.factory
import com.pelvinex.sce.common.interfaces.container
import com.pelvinex.sce.common.interfaces.single
import com.pelvinex.sce.mileage.interfaces.DirectionAPI
import com.pelvinex.sce.mileage.interfaces.DirectionRepository
import com.pelvinex.sce.mileage.interfaces.GetDirectionService
import com.pelvinex.sce.mileage.repository.DirectionRepositoryImpl
import com.pelvinex.sce.mileage.services.GetDirectionServiceImpl
import com.pelvinex.sce.mileage.viewmodel.AddressSearchViewModel
import com.pelvinex.sce.mileage.viewmodel.MileageApproverViewModel
import com.pelvinex.sce.mileage.viewmodel.MileageCardholderViewModel
import retrofit2.Retrofit

object MileageRegistry {
    @JvmStatic
    fun register() {
        // Halts with a fatal error unless CommonRegistry has registered first; the view models
        // below resolve TranslationService, which this file never registers.
        CommonRegistry.fatalIfNotRegistered()
        registerServices()
        registerViewModels()
        // Called only after both registration passes, so every binding added here exists when the
        // container loads.
        container.load()
    }

    private fun registerViewModels() {
        // Each factory call resolves a fresh service, since GetDirectionService is itself a
        // factory binding.
        container.factory<MileageApproverViewModel> { resolver ->
            MileageApproverViewModel(
                service = resolver.resolve(GetDirectionService::class),
                translationService = resolver.resolve(TranslationService::class)
            )
        }
        container.factory<MileageCardholderViewModel> { resolver ->
            MileageCardholderViewModel(
                service = resolver.resolve(GetDirectionService::class),
                translationService = resolver.resolve(TranslationService::class)
            )
        }
        container.factory<AddressSearchViewModel> { AddressSearchViewModel() }
    }

    private fun registerServices() {
        // Retrofit is shared as a single instance; the rest are created per request.
        container.single<Retrofit> { GoogleMapsSetup.provideRetrofit() }

        container.factory<DirectionAPI> { GoogleMapsSetup.provideDirectionService() }

        container.factory<DirectionRepository> {
            // Each repository receives its own newly resolved DirectionAPI instance.
            DirectionRepositoryImpl(it.resolve(DirectionAPI::class))
        }

        container.factory<GetDirectionService> {
            GetDirectionServiceImpl(it.resolve(DirectionRepository::class))
        }
    }
}
