package com.pelvinex.mobileEnablement.service

class StateDefinitionOnEqPredicate(val value: Any?) : (Any) -> Boolean {
    override fun invoke(`val`: Any): Boolean {
        return `val` == value
    }
}
