/*
 * Cancels the wrapped OkHttp call whenever invoked, ignoring the cause and swallowing anything
 * cancel throws.
 */
package com.pelvinex.mobileEnablement.displayCard.network

import okhttp3.Call

internal class CallCancelHandler(
    private val call: Call,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (_: Throwable) {
        }
    }
}
