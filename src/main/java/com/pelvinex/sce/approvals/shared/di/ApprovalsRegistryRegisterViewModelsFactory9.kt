/*
 * Turns a resolver-taking definition into a no-argument one by passing IoCContainerImpl.shared,
 * read anew on every invoke.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.common.di.IoCContainerImpl
import com.pelvinex.sce.common.interfaces.IoCResolver

public class ApprovalsRegistryRegisterViewModelsFactory9 public constructor(
  private val definition: (IoCResolver) -> Any?,
) : () -> Any? {
  public override fun invoke(): Any? = definition(IoCContainerImpl.shared)
}
