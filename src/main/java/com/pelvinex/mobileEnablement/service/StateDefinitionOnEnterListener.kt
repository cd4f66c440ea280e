package com.pelvinex.mobileEnablement.service

internal class StateDefinitionOnEnterListener(private val listener: Function2<Any, Any, Unit>) : Function2<Any, Any, Unit> {
    override fun invoke(first: Any, second: Any) {
        listener.invoke(first, second)
    }
}
