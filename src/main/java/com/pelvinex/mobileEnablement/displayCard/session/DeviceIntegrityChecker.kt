package com.pelvinex.mobileEnablement.displayCard.session

import android.content.Context
import java.io.File

/** Looks for signs that the device is rooted or that a hooking framework is loaded into the app. */
object DeviceIntegrityChecker {
    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")
    private val hookClasses = listOf("de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS")

    fun checkRoot(context: Context): Result<Boolean> = runCatching { suPaths.any { File(it).exists() } }

    fun isHooked(context: Context): Boolean = hookClasses.any {
        runCatching { Class.forName(it, false, context.classLoader) }.isSuccess
    }
}
