package com.pelvinex.mobileEnablement.displayCard.callback

/** Told when the device session ends. */
interface CardCallback {
    fun onSessionEnd()
}
