package com.pelvinex.mobileEnablement.service

internal class StateDefinitionOnFunction(
    val createTransitionTo: Function2<Any, Any, StateMachine.Graph.State.TransitionTo>
) : Function2<Any, Any, StateMachine.Graph.State.TransitionTo> {
    override fun invoke(first: Any, second: Any): StateMachine.Graph.State.TransitionTo {
        return createTransitionTo.invoke(first, second)
    }
}
