package com.pelvinex.mobileFoundation.dataProvider

import okhttp3.logging.HttpLoggingInterceptor

/**
 * The logging class used by the library.
 *
 * Defaults to logging disabled.
 */
object Logger {
    internal var loggingEnabled = false

    private val logger = HttpLoggingInterceptor.Logger.DEFAULT

    /**
     * Logs a message with default logger.
     *
     * @param message The message to log
     */
    fun log(message: String) {
        if (loggingEnabled) {
            logWithDefaultLogger(message)
        }
    }

    private fun logWithDefaultLogger(message: String) {
        logger.log(message)
    }
}
