/*
 * Extends IoCResolver with load(). The container and resolver accessors both hand out
 * IoCContainerImpl.shared.
 */
package com.pelvinex.sce.common.interfaces

interface IoCContainer : IoCResolver {
    fun load()
}
