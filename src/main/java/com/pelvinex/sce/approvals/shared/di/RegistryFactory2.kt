/*
 * Adapts a no-argument definition to a Koin (Scope, ParametersHolder) function, ignoring both
 * arguments and calling the definition afresh each time.
 */
package com.pelvinex.sce.approvals.shared.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class RegistryFactory2(
    private val definition: () -> Any?
) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = definition()
}
