/*
 * Gson reads and writes a job's status as string codes "0" to "3", mapping each code to one
 * constant.
 */
package com.pelvinex.sce.common.model

import com.google.gson.annotations.SerializedName

/** Status of a queued job */
enum class QueuedJobStatus {
    @SerializedName("0")
    Unknown,
    @SerializedName("1")
    Pending,
    @SerializedName("2")
    Complete,
    @SerializedName("3")
    Faulted
}
