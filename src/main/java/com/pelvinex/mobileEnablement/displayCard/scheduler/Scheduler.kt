package com.pelvinex.mobileEnablement.displayCard.scheduler

/** Runs a job again and again until stopped. */
interface Scheduler {
    fun start()

    fun stop()
}
