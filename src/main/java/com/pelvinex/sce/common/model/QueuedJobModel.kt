/*
 * Gson fills jobModel from either the jobModel or creditLimitJobModel JSON key.
 */
package com.pelvinex.sce.common.model

import com.google.gson.annotations.SerializedName

data class QueuedJobModel(@SerializedName(value = "jobModel", alternate = ["creditLimitJobModel"])
                          val jobModel: QueuedJob)
