/*
 * Wraps one Koin context behind the resolver and container interfaces: the shared instance starts
 * Koin with a single module, registerFactory and registerSingle add definitions to that module,
 * load() reloads the module into the running Koin, and resolve() fetches instances from it.
 */
package com.pelvinex.sce.common.di

import com.pelvinex.sce.common.interfaces.IoCContainer
import com.pelvinex.sce.common.interfaces.IoCResolver
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import kotlin.reflect.KClass

@Suppress("EXPERIMENTAL_API_USAGE", "FunctionName")
class IoCContainerImpl private constructor() : IoCResolver, IoCContainer {
    companion object {
        /**
         * Koin is started when this instance is built, so only one such instance can exist per
         * process.
         */
        val shared = IoCContainerImpl()
    }

    // declared before init so the module exists when Koin is started
    val appModule: Module = module {}

    init {
        startKoin {
            modules(appModule)
        }
    }

    override fun load() {
        val koin = KoinJavaComponent.getKoin()
        koin.loadModules(listOf(appModule))
    }

    override fun <T : Any> resolve(klass: KClass<T>): T =
        KoinJavaComponent.getKoin().get(klass)

    inline fun <reified T : Any> registerFactory(noinline definition: () -> T) {
        with(appModule) {
            factory { definition() }
        }
    }

    inline fun <reified T : Any> registerSingle(noinline definition: () -> T) {
        with(appModule) {
            single { definition() }
        }
    }
}
