/*
 * Checks or polls queued jobs and reports the outcome as a Boolean. getJobStatus also takes
 * optional callbacks, which do nothing by default.
 */
package com.pelvinex.sce.common.interfaces

import com.pelvinex.sce.common.model.QueuedJob
import com.pelvinex.sce.common.model.QueuedJobType

interface QueuedJobPollingService {
    suspend fun getJobStatus(job: QueuedJob, onSuccess: () -> Unit = {}, onError: () -> Unit = {}): Boolean
    suspend fun poll(jobId: String, type: QueuedJobType): Boolean
}
