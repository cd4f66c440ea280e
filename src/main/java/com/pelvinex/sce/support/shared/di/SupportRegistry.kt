/*
 * Registers the support module's root detector, device security service and three view models as
 * factories in the shared container, then loads the container. Each factory lambda resolves its
 * dependencies through the container argument it receives.
 */
package com.pelvinex.sce.support.shared.di

import com.pelvinex.sce.common.di.CommonRegistry
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.UserSessionService
import com.pelvinex.sce.common.interfaces.factory
import com.pelvinex.sce.common.interfaces.container
import com.pelvinex.sce.support.contact.viewmodel.ContactViewModel
import com.pelvinex.sce.support.devicesecurity.viewmodel.DeviceSecurityViewModel
import com.pelvinex.sce.support.eula.viewmodel.EulaViewModel
import com.pelvinex.sce.support.shared.interfaces.DeviceSecurityService
import com.pelvinex.sce.support.shared.interfaces.RootDetector
import com.pelvinex.sce.support.shared.service.DeviceSecurityServiceImpl
import com.pelvinex.sce.support.shared.utils.RootDetectorImpl

object SupportRegistry {
    /**
     * Registers module services
     */
    @JvmStatic
    fun register() {
        // Checked before any registration, because the factories below resolve common types such
        // as LogService and TranslationService.
        CommonRegistry.fatalIfNotRegistered()
        registerRepositories()
        registerServices()
        registerViewModels()
        registerUtils()
        // Called only after every register step above, so all of this module's factories are added
        // before loading.
        container.load()
    }

    private fun registerRepositories() {
        // Register repositories here
    }

    private fun registerUtils() {
        // Returns the RootDetectorImpl object itself rather than constructing a new instance.
        container.factory<RootDetector> { RootDetectorImpl }
    }

    private fun registerServices() {
        // Resolves the RootDetector registered in registerUtils, together with the common
        // LogService.
        container.factory<DeviceSecurityService> { DeviceSecurityServiceImpl(it.resolve(LogService::class), it.resolve(RootDetector::class)) }
    }

    private fun registerViewModels() {
        container.factory<ContactViewModel> { ContactViewModel(it.resolve(TranslationService::class), it.resolve(AppSettingsService::class), it.resolve(LogService::class), it.resolve(UserSessionService::class))  }
        container.factory<EulaViewModel> { EulaViewModel(it.resolve(TranslationService::class), it.resolve(AppSettingsService::class), it.resolve(LogService::class))  }
        container.factory<DeviceSecurityViewModel> { DeviceSecurityViewModel(it.resolve(TranslationService::class)) }
    }
}
