/*
 * Runs coroutine blocks on one daemon worker thread. dispatch ignores the context and hands each
 * block to a single-thread fixed pool, so blocks run one at a time in submission order. The shared
 * instance and each newInstance result own separate pools, and close shuts down only the pool of
 * the dispatcher it is called on.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.coroutines

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher

/**
 * Fixed thread pool size 1 dispatcher to mimic common pool dispatcher
 */
internal class CommonPoolDispatcher private constructor() : ExecutorCoroutineDispatcher() {

    companion object {
        val instance : CommonPoolDispatcher = CommonPoolDispatcher()

        fun newInstance(): CommonPoolDispatcher = CommonPoolDispatcher()
    }

    /**
     * Gives each worker a distinct numbered name within this dispatcher.
     */
    private val threadCounter : AtomicInteger = AtomicInteger()

    override val executor: Executor = Executors.newFixedThreadPool(1) {
        createThread(it)
    }

    private fun createThread(runnable: Runnable?): Thread {
        return Thread(runnable, "CommonPool-worker-" + threadCounter.incrementAndGet()).apply {
            // Daemon threads do not keep the JVM alive after other threads finish.
            isDaemon = true
        }
    }

    override fun close() {
        (executor as ExecutorService).shutdown()
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        executor.execute(block)
    }
}
