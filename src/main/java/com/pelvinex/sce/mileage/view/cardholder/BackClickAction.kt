/*
 * Forwards a back-click to the supplied callback through a no-argument function object.
 */
package com.pelvinex.sce.mileage.view.cardholder

class BackClickAction(private val onBackClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onBackClick.invoke()
    }
}
