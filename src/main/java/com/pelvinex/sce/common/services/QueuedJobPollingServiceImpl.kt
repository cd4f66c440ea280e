/*
 * Polls a queued job's status until it completes, faults or a configured timeout passes. It
 * returns true on completion, and also for a blank id or an unrecognized status. poll checks the
 * id and hands off to pollInternal. pollInternal calls CommonService repeatedly and sleeps between
 * pending results, with an interval that doubles up to a maximum. getJobStatus turns poll's
 * boolean into a call to exactly one of its two callbacks.
 */
package com.pelvinex.sce.common.services

import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.CommonService
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.QueuedJobPollingService
import com.pelvinex.sce.common.model.QueuedJob
import com.pelvinex.sce.common.model.QueuedJobStatus
import com.pelvinex.sce.common.model.QueuedJobType
import java.time.Duration
import java.time.Instant
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.delay

class QueuedJobPollingServiceImpl(
    private var appSettingsService: AppSettingsService,
    private var apiService: CommonService,
    private var logService: LogService
) : QueuedJobPollingService {

    override suspend fun poll(jobId: String, type: QueuedJobType): Boolean {

            // A blank id is never polled; it waits the two-second default and reports true, so
            // callers treat it as success.
            if (jobId.isBlank()) {
                return defaultDelay()
            }
            return pollInternal(QueuedJob(jobId, type,))
    }
    override suspend fun getJobStatus(job: QueuedJob, onSuccess: () -> Unit, onError: () -> Unit): Boolean {
        val result = poll(job.jobId, job.type)
        if(result) { // the job completed successfully
            onSuccess()
            return true
        }
        else {
            onError()
            return false
        }

    }
    private suspend fun pollInternal(job: QueuedJob): Boolean {
            // Settings are read once per call. The timeout is in seconds and is checked only at
            // the top of each loop, so the last sleep can run past it.
            var timeout: Instant = Instant.now().plusSeconds(appSettingsService.jobPollingTimeout.toLong())
            // The setting is converted from seconds to nanoseconds; for example, 1 becomes
            // 1,000,000,000 ns.
            var duration = Duration.ofNanos((appSettingsService.initialJobPollingSleepTime * 1_000_000_000).toLong())

            while(timeout.isAfter(Instant.now())) {

                var status: QueuedJobStatus = QueuedJobStatus.Faulted
                var error = true
                try {
                var result = apiService.getJobStatus(job.type, job.jobId)
                status = result.status
                error = !result.isSuccessful
                }
                catch (ex: CancellationException) {
                    throw ex
                }
                catch (ex: Exception) {
                    // this should never happen, but just in case
                    logService.TrackEventAndProperty("QueuedJobPollingServiceError", "Response", ex.message + ex.stackTraceToString())
                    status = QueuedJobStatus.Faulted
                    error = true
}
                // Any status other than the three handled here returns true after the default
                // delay, the same as a completed job.
                when (status) {
                    QueuedJobStatus.Complete -> return true
                    QueuedJobStatus.Faulted -> return false
                    // With an initial sleep of 1 s and a maximum of 8 s, pending results wait 1,
                    // 2, 4, 8, 8 s.
                    QueuedJobStatus.Pending -> {
                        if (!error) { // only sleep when the status request itself succeeded
                            delay(duration.toMillis())
                        }
                        // double the interval, capped at the maximum polling sleep time.
                        duration = minOf(duration.multipliedBy(2), Duration.ofNanos((appSettingsService.maximumPollingSleepTime * 1_000_000_000).toLong()))
                    }
                    else -> return defaultDelay()
                }
            }

            // timed out before the job completed
            return false
    }

    companion object {
        private val DEFAULT_DELAY = Duration.ofSeconds(2)
    }
    private suspend fun defaultDelay(): Boolean {
        delay(DEFAULT_DELAY.toMillis())
        return true
    }
}
