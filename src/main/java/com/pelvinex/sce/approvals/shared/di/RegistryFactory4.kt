/*
 * Wraps a no-argument definition as a Koin (Scope, ParametersHolder) function that discards its
 * arguments and reruns the definition on each invoke.
 */
package com.pelvinex.sce.approvals.shared.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class RegistryFactory4(
    private val definition: () -> Any?
) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = definition()
}
