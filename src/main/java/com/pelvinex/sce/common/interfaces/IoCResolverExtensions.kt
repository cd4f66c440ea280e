/*
 * Provides a reified shortcut for resolve and a global accessor that returns the shared container
 * as a resolver.
 */
@file:JvmName("IoCResolverKt")

package com.pelvinex.sce.common.interfaces

import com.pelvinex.sce.common.di.IoCContainerImpl

inline fun <reified T : Any> IoCResolver.resolve(): T {
    return resolve(T::class)
}

/**
 * This is a getter, so it reads IoCContainerImpl.shared again on every access.
 */
val resolver: IoCResolver get() = IoCContainerImpl.shared
