package com.pelvinex.sce.common.model

/** A class to wrap the retrieval of a queued job */
data class QueuedJobResponse(val isSuccessful: Boolean, val job: QueuedJob?)
