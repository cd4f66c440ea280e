@file:JvmName("IoCContainerKt")

package com.pelvinex.sce.common.interfaces

import com.pelvinex.sce.common.di.IoCContainerImpl

/**
 * The receiver is ignored: registration always goes to the shared module, and definitions resolve
 * through the shared instance.
 */
inline fun <reified T> IoCContainer.single(noinline definition: (IoCResolver) -> T) {
    IoCContainerImpl.shared.appModule.single(definition = {
        definition(IoCContainerImpl.shared)
    })
}

inline fun <reified T> IoCContainer.factory(noinline definition: (IoCResolver) -> T) {
    IoCContainerImpl.shared.appModule.factory(definition = {
        definition(IoCContainerImpl.shared)
    })
}

/**
 * Adds a definition for T after others; the last one loaded is the one that resolves.
 */
inline fun <reified T> IoCContainer.append(noinline definition: (IoCResolver) -> T) = factory(definition)

val container: IoCContainer
    get() = IoCContainerImpl.shared
