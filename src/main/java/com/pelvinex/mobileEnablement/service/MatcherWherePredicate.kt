package com.pelvinex.mobileEnablement.service

internal class MatcherWherePredicate(
    private val predicate: Function1<Any, Boolean>
) : (Any) -> Boolean {

    override fun invoke(`val`: Any): Boolean {
        return predicate.invoke(`val`)
    }
}
