/*
 * Fetches a queued job's status by its typed job kind and declares that failures are thrown as
 * exceptions.
 */
package com.pelvinex.sce.common.interfaces

import com.pelvinex.sce.common.model.QueuedJobStatusModel
import com.pelvinex.sce.common.model.QueuedJobType

interface CommonRepository {
    @Throws(Exception::class)
    suspend fun getJobStatus(jobType: QueuedJobType, jobId: String): QueuedJobStatusModel
}
