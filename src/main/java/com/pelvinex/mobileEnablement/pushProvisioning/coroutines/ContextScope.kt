/*
 * Wraps an existing coroutine context as a CoroutineScope for launching coroutines.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

internal class ContextScope(context: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext = context
}
