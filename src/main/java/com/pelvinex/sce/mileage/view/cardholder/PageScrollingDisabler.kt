/*
 * Turns off page scrolling by writing false into the shared Compose state when invoked.
 */
package com.pelvinex.sce.mileage.view.cardholder

import androidx.compose.runtime.MutableState

class PageScrollingDisabler(private val pageScrollingEnabled: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        pageScrollingEnabled.value = false
    }
}
