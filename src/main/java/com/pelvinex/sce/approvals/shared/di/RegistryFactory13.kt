/*
 * Wraps a definition expecting IoCContainerImpl as a no-argument function that supplies
 * IoCContainerImpl.shared each time it is invoked.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.common.di.IoCContainerImpl

private class RegistryFactory13(
    private val definition: (IoCContainerImpl) -> Any?
) : Function0<Any?> {
    override fun invoke() = definition(IoCContainerImpl.shared)
}
