package com.pelvinex.sce.support.shared.utils

import com.pelvinex.sce.support.shared.interfaces.RootDetector
import com.pelvinex.sce.support.shared.model.RootStatus
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

internal object RootDetectorImpl : RootDetector {
    /**
     * Checks stop at the first match, so the reason names only that check; file lookups run before
     * spawning a process or writing.
     */
    override fun isDeviceRooted() =
        when {
            hasRootAppPaths() -> RootStatus.Rooted("Detected installation of root apps.")
            canExecuteSuCommand() -> RootStatus.Rooted("Detected su privileges.")
            canWriteToSystemPartition() -> RootStatus.Rooted("Detected write access to restricted system partition.")
            else -> RootStatus.NotRooted
        }

    /*
    * Detect if any common package associated with root access exists
    */
    internal fun hasRootAppPaths(): Boolean {
        arrayOf(
            "/system/app/Superuser.apk", //Apk for superuser app
            "/sbin/su", //Custom root su binary
            "/system/bin/su",
            "/system/xbin/su", //Alternative su binary
            "/system/sd/xbin/su", //Alternative su binary
            "/system/bin/failsafe/su", //fail-safe binary
            "/data/local/su",
            "/data/local/bin/su", //Additional su binary
            "/data/local/xbin/su" //Additional su binary
        ).forEach {
            // Any one existing path is enough to report root.
            if (File(it).exists()) {
                return true
            }
        }
        return false
    }

    /*
    * Detect execution of SU command
    */
    internal fun canExecuteSuCommand(): Boolean {
        var process: Process? = null
        var canExecuteCommand = false

        try {
            // Any output line from which means su was found; no output or a failed exec gives
            // false.
            process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            with(BufferedReader(InputStreamReader(process.inputStream))) {
                canExecuteCommand = readLine() != null
            }
        } catch (ignored: Exception) {
            // no-op
        } finally {
            // Runs on every path, so no child process outlives the check.
            process?.destroy()
        }
        return canExecuteCommand
    }

    /*
    * Detect folder access for System partition
    */
    internal fun canWriteToSystemPartition(): Boolean =
        try {
            File("/system/app/test").run {
                // Only an exception gives false; the return values of createNewFile and delete are
                // not checked.
                createNewFile()
                // Removes the probe file so the check leaves nothing behind.
                delete()
            }
            true
        } catch (ignored: Exception) {
            false
        }
}
