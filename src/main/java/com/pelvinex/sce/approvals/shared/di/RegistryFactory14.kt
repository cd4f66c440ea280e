/*
 * Lets a no-argument definition stand in as a Koin (Scope, ParametersHolder) function, discarding
 * both arguments and invoking the definition on each call.
 */
package com.pelvinex.sce.approvals.shared.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class RegistryFactory14(
    private val definition: () -> Any?
) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = definition()
}
