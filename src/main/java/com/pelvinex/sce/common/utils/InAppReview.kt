package com.pelvinex.sce.common.utils

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

class InAppReview {
    companion object {
        // Launches the review flow once the review request task has completed
        private fun handleReviewTask(manager: ReviewManager, context: Context, task: Task<*>) {
            // The task's result must be a ReviewInfo and its exception a ReviewException. A task
            // of any other type makes the casts below throw.
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result as ReviewInfo
                // The context must be an Activity, otherwise this cast throws ClassCastException.
                val flow = manager.launchReviewFlow(context as Activity, reviewInfo)
                flow.addOnCompleteListener { _ ->
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                }
            } else {
                // There was some problem, log or handle the error code.
                val reviewErrorCode =
                    (task.exception as ReviewException).errorCode
            }
        }

        fun launchInAppReview(context: Context) {
        }
    }
}
