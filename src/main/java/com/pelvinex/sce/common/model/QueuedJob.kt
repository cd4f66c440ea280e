/*
 * Pairs a job's identifier string with its QueuedJobType value.
 */
package com.pelvinex.sce.common.model

data class QueuedJob(val jobId: String, val type: QueuedJobType)
