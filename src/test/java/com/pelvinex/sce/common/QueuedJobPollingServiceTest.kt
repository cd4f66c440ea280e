/*
 * Robolectric tests of the queued-job polling service against example backend jobs, each created
 * with the statuses it will report. getJobStatus returns true and calls the success callback, or
 * returns false and calls the error callback. poll returns whether the job counts as done. A
 * service built with short settings checks the timeout and the pause between requests.
 */
package com.pelvinex.sce.common

import com.pelvinex.example.ExampleAppSettingsService
import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleSettings
import com.pelvinex.sce.common.interfaces.CommonService
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService
import com.pelvinex.sce.common.interfaces.container
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.model.QueuedJob
import com.pelvinex.sce.common.model.QueuedJobType
import com.pelvinex.sce.common.services.QueuedJobPollingServiceImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueuedJobPollingServiceTest {

    @Before
    fun start() {
        ExampleHost.start()
        // Reloads the container on a freshly started host, so each test resolves services bound to
        // that backend.
        container.load()
    }

    @Test
    fun aJobThatCompletesAfterPendingSucceedsAndCallsOnSuccess() {
        val polling = resolver.resolve<QueuedJobPollingService>()
        val calls = mutableListOf<String>()
        // The job is given several statuses in order, so polling has to go on past the first
        // replies before it succeeds.
        val job = QueuedJob(ExampleHost.backend.newJob("1", "1", "2"), QueuedJobType.Expense)
        assertTrue(runBlocking { polling.getJobStatus(job, { calls.add("success") }, { calls.add("error") }) })
        assertEquals(listOf("success"), calls)
    }

    @Test
    fun faultedMissingAndTimedOutJobsFail() {
        val polling = resolver.resolve<QueuedJobPollingService>()
        val calls = mutableListOf<String>()
        val faulted = QueuedJob(ExampleHost.backend.newJob("1", "3"), QueuedJobType.CreditLimit)
        // A faulted job returns false and calls only the error callback.
        assertFalse(runBlocking { polling.getJobStatus(faulted, { calls.add("success") }, { calls.add("error") }) })
        assertEquals(listOf("error"), calls)
        // the status request fails (no such job): faulted at once
        assertFalse(runBlocking { polling.poll("no-such-job", QueuedJobType.Expense) })
        // a job that stays pending past the timeout
        val short = QueuedJobPollingServiceImpl(
            ExampleAppSettingsService(ExampleSettings(jobPollingTimeout = 1.0, initialJobPollingSleepTime = 0.2), ExampleHost.apiUrl),
            resolver.resolve<CommonService>(), resolver.resolve<LogService>())
        val started = System.nanoTime()
        val pending = ExampleHost.backend.newJob("1")
        assertFalse(runBlocking { short.poll(pending, QueuedJobType.Expense) })
        // Polling gives up only after the whole timeout has passed.
        assertTrue(System.nanoTime() - started >= 1_000_000_000L)
        // a fractional first sleep (0.2 s, then doubled) is waited, not cut to no pause at all
        assertTrue(ExampleHost.backend.requests.count { it.path!!.endsWith("/jobstatus/$pending") } <= 5)
    }

    @Test
    fun blankIdsAndUnknownStatusesCountAsDone() {
        val polling = resolver.resolve<QueuedJobPollingService>()
        // A blank job id counts as done.
        assertTrue(runBlocking { polling.poll(" ", QueuedJobType.Expense) })
        // A status outside the known ones also counts as done.
        assertTrue(runBlocking { polling.poll(ExampleHost.backend.newJob("0"), QueuedJobType.Expense) })
    }
}
