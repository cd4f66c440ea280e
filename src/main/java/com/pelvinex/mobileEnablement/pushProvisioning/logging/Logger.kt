package com.pelvinex.mobileEnablement.pushProvisioning.logging

import android.util.Log

/** Debug log of the test scenarios. */
object Logger {
    fun d(message: String) {
        Log.d("PushProvisioning", message)
    }
}

/** Debug log of the test scenarios' result handlers. */
object Logger2 {
    fun d(message: String) {
        Log.d("PushProvisioning", message)
    }
}
