package com.pelvinex.mobileEnablement.pushProvisioning.cancellation

/** Releases a pending request. */
fun interface CancelHandle {
    fun cancel()
}
