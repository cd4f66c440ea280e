/*
 * Holds one job status that Gson decodes from its code.
 */
package com.pelvinex.sce.common.model

data class QueuedJobStatusModel(val jobStatus: QueuedJobStatus)
