/*
 * Looks up an instance by its Kotlin class. The bound T : Any rules out nullable types.
 */
package com.pelvinex.sce.common.interfaces

import kotlin.reflect.KClass

interface IoCResolver {
    fun <T : Any> resolve(klass: KClass<T>): T
}
