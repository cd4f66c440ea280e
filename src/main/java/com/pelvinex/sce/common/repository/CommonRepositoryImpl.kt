/*
 * Sends a job-status lookup to the API, passing the job type as its enum ordinal position rather
 * than its name.
 */
package com.pelvinex.sce.common.repository

import com.pelvinex.sce.common.interfaces.CommonApi
import com.pelvinex.sce.common.interfaces.CommonRepository
import com.pelvinex.sce.common.model.QueuedJobStatusModel
import com.pelvinex.sce.common.model.QueuedJobType

class CommonRepositoryImpl(
    private val apiService: CommonApi) : CommonRepository {
    override suspend fun getJobStatus(jobType: QueuedJobType, jobId: String): QueuedJobStatusModel
    {
        // Reordering the QueuedJobType entries changes the number sent for each type.
        return apiService.getJobStatus(jobType.ordinal, jobId)
    }
}
