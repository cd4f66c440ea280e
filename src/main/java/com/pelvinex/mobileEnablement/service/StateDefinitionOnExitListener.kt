package com.pelvinex.mobileEnablement.service

internal class StateDefinitionOnExitListener(val listener: Function2<Any, Any, Unit>) : Function2<Any, Any, Unit> {
    override fun invoke(first: Any, second: Any) {
        listener.invoke(first, second)
    }
}
