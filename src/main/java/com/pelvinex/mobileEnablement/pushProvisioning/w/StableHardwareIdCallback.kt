/*
 * Adapts a Task to a coroutine Continuation: on success it resumes with the result cast to String,
 * or an empty string when null. Otherwise it resumes with the task's exception, or a
 * CancellationException when none is set.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.w

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.util.concurrent.CancellationException

internal class StableHardwareIdCallback<TResult>(private val continuation: Continuation<String>) : OnCompleteListener<TResult> {
    override fun onComplete(task: Task<TResult>) {
        if (task.isSuccessful) {
            continuation.resume(task.result as String? ?: "")
        } else {
            continuation.resumeWithException(task.exception ?: CancellationException("Task was cancelled"))
        }
    }
}
