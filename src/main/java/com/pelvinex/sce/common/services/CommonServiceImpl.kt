/*
 * Wraps the repository's job-status lookup in a response that carries a success flag, so callers
 * check a boolean instead of catching errors. Only a successful lookup passes the job's real
 * status through; coroutine cancellation is rethrown unchanged.
 */
package com.pelvinex.sce.common.services

import com.pelvinex.sce.common.interfaces.CommonRepository
import com.pelvinex.sce.common.interfaces.CommonService
import com.pelvinex.sce.common.model.QueuedJobStatus
import com.pelvinex.sce.common.model.QueuedJobStatusResponse
import com.pelvinex.sce.common.model.QueuedJobType
import kotlin.coroutines.cancellation.CancellationException

class CommonServiceImpl(
    private val repository: CommonRepository) : CommonService {

    override suspend fun getJobStatus(jobType: QueuedJobType, jobId: String): QueuedJobStatusResponse {
        // Failures never propagate; any exception other than cancellation becomes
        // isSuccessful = false with status Faulted.
        return try {
            val res = repository.getJobStatus(jobType, jobId)

            QueuedJobStatusResponse(isSuccessful = true, status = res.jobStatus)
        } catch (e: CancellationException) {
            // This is rethrown so that cancelling the coroutine reaches the caller instead of
            // showing up as a Faulted job.
            throw e
        } catch (e: Exception) {
            // The exception is only printed to standard output, not sent to any logging service.
            println(e)
            QueuedJobStatusResponse(isSuccessful = false, status = QueuedJobStatus.Faulted)
        }
    }
}
