/*
 * Holds one context for the SDK, preferring the application context. provideContext must run
 * before getContext, which otherwise throws IllegalStateException.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.content.Context

/** The application context the SDK was started with. */
object ApplicationContextProvider {
    @Volatile
    private var context: Context? = null

    fun provideContext(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun getContext(): Context = context ?: throw IllegalStateException("The SDK was not initialised with a context")
}
