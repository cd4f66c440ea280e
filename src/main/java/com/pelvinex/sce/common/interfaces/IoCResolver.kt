package com.pelvinex.sce.common.interfaces

import kotlin.reflect.KClass

interface IoCResolver {
    /**
     * T is not tied to klass, so a mismatched T fails only where the value is used.
     */
    fun <T> resolve(klass: KClass<*>): T
}
