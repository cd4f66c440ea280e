/*
 * Declares the Retrofit endpoint for a queued job's status. The job type goes into the path as an
 * Int, so a caller that holds a QueuedJobType must turn it into a number first.
 */
package com.pelvinex.sce.common.interfaces

import com.pelvinex.sce.common.model.QueuedJobStatusModel

import retrofit2.http.GET
import retrofit2.http.Path

interface CommonApi {
    /**
     * A relative path, which Retrofit resolves against its base URL.
     */
    @GET("{job_type}/jobstatus/{job_id}")
    suspend fun getJobStatus(
        @Path("job_type") jobType: Int,
        @Path("job_id") jobId: String
    ): QueuedJobStatusModel
}
