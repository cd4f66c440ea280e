/*
 * Adapts a no-argument definition to Koin's factory shape; invoke ignores scope and parameters and
 * returns the definition's result, null included.
 */
package com.pelvinex.sce.approvals.shared.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public class ApprovalsRegistryRegisterViewModelsFactory8 public constructor(
  private val definition: () -> Any?,
) : (Scope, ParametersHolder) -> Any? {
  public override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = definition(          
    )
}
