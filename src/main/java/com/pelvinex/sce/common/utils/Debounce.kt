package com.pelvinex.sce.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Creates a function wrapper that limits the number of times a particular action is executed.
 * Each time the returned function is called, any pending call is cancelled and a new timer of
 * waitMs milliseconds is started in the given scope. If the timer expires without being reset,
 * the underlying callback is finally executed with the latest value.
 *
 * Example:  It is wrapping a function that makes a call to api when a user starts typing.
 * after each keypress, the time is reset.  Api won't actually be called until the user
 * waits waitMs milliseconds without hitting another key
 */
fun <T> debounce(
    waitMs: Long = 500L,
    coroutineScope: CoroutineScope = GlobalScope,
    destinationFunction: suspend (T) -> Unit
):  (T) -> Unit {
    // Shared by every call of one returned wrapper, so each wrapper keeps at most one pending job.
    var debounceJob: Job? = null
    return { value: T ->
        // cancel the existing job (timer) to reset it since state has been updated
        debounceJob?.cancel()
        // With waitMs 500, calls at 0 and 300 ms run callback once, at 800 ms, with the second
        // value.
        debounceJob = coroutineScope.launch{
            delay(waitMs)
            // A new call also cancels a callback still running here, at its next suspension point.
            destinationFunction(value)
        }

    }

}
