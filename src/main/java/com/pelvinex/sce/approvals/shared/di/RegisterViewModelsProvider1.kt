/*
 * Turns a container-based definition into a no-argument function by calling it with
 * IoCContainerImpl.shared.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.common.di.IoCContainerImpl

internal class RegisterViewModelsProvider1(
    private val definition: (IoCContainerImpl) -> Any?
) : () -> Any? {
    override fun invoke(): Any? = definition(IoCContainerImpl.shared)
}
