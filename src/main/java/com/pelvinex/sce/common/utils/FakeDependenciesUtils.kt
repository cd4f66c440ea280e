package com.pelvinex.sce.common.utils

import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.append
import com.pelvinex.sce.common.interfaces.container

/** Registers fake app settings and translation services, e.g. for unit testing in isolation */
fun SetupFakeDependencies() {

    // Register fake app settings
    container.append<AppSettingsService> {
        FakeAppSettingsService()
    }

    // Register fake translations
    container.append<TranslationService> {
        FakeTranslationService()
    }

    // Both fakes are appended before load is called.
    container.load()
}
