package com.pelvinex.mobileEnablement.service

/**
 * A state graph's parts that the state definitions name: a transition to the next state, with its side effect.
 */
class StateMachine {
    class Graph {
        class State {
            class TransitionTo(val toState: Any, val sideEffect: Any?)
        }
    }
}
