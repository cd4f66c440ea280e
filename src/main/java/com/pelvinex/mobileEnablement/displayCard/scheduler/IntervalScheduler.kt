/*
 * Repeats a suspending action on a background coroutine, pausing a fixed interval before each run.
 * Start and stop hold the same lock, so they never interleave.
 */
package com.pelvinex.mobileEnablement.displayCard.scheduler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Runs [action] every [intervalMillis] from start() until stop(), which then runs [onStop]. */
class IntervalScheduler(
    private val intervalMillis: Long,
    private val action: suspend () -> Unit,
    private val onStop: () -> Unit
) : Scheduler {

    private var job: Job? = null

    @Synchronized
    override fun start() {
        // A second start while the loop is running is ignored, so at most one loop runs at a time.
        if (job?.isActive == true) return
        job = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                // The wait comes first, so the first action runs one interval after start, not at
                // once.
                delay(intervalMillis)
                action()
            }
        }
    }

    @Synchronized
    override fun stop() {
        job?.cancel()
        job = null
        // onStop runs on every stop call, even when no loop was running.
        onStop()
    }
}
