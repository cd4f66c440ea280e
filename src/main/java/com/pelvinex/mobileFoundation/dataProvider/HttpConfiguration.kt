package com.pelvinex.mobileFoundation.dataProvider

import com.pelvinex.mobileEnablement.displayCard.offline.OfflineConfig

/** Settings of the HTTP clients the SDK makes: logging, TLS specs, offline handling, proxy, timeouts and cache. */
class HttpConfiguration(
    val enableHttpLogging: Boolean = false,
    val isSSL: Boolean = false,
    val offlineInterceptor: OfflineConfig? = null,
    val useProxy: Boolean = false,
    val connectTimeoutInSec: Long = 30L,
    val readTimeoutInSec: Long = 30L,
    val writeTimeoutInSec: Long = 30L,
    val cacheDir: String? = null,
    val cachePath: String? = null,
    val cacheMaxSize: Long? = null,
)
