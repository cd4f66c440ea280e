/*
 * Fetches job status like CommonRepository does, but returns a QueuedJobStatusResponse instead of
 * a QueuedJobStatusModel.
 */
package com.pelvinex.sce.common.interfaces

import com.pelvinex.sce.common.model.QueuedJobStatusResponse
import com.pelvinex.sce.common.model.QueuedJobType

interface CommonService {
    suspend fun getJobStatus (jobType: QueuedJobType, jobId: String): QueuedJobStatusResponse
}
