package com.pelvinex.mobileEnablement.displayCard.device

import android.content.Context
import android.content.pm.ApplicationInfo

/** Whether a device may skip the integrity check: only a debuggable build of the app may. */
object DeviceChecker {
    fun isIntegrityCheckExempt(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
