/*
 * Adapts a no-argument definition to a function taking a Koin Scope and ParametersHolder,
 * returning whatever definition yields.
 */
package com.pelvinex.sce.approvals.shared.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RegisterServicesKoinFactory2(
    private val definition: () -> Any?
) : (Scope, ParametersHolder) -> Any? {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any? = definition()
}
