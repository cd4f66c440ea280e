package com.pelvinex.sce.common.model

/** Response wrapping a Job Status request */
data class QueuedJobStatusResponse(val isSuccessful: Boolean, val status: QueuedJobStatus)
