package com.pelvinex.mobileFoundation.dataProvider

import com.pelvinex.mobileEnablement.displayCard.offline.OfflineConfig

/** How the SDK's HTTP clients are built: logging, TLS specs, offline handling, proxy, timeouts and cache. */
class HttpConfiguration(
    val enableHttpLogging: Boolean,
    val isSSL: Boolean,
    val offlineInterceptor: OfflineConfig?,
    val useProxy: Boolean,
    val connectTimeoutInSec: Long = 30L,
    val readTimeoutInSec: Long = 30L,
    val writeTimeoutInSec: Long = 30L,
    val cacheDir: String? = null,
    val cachePath: String? = null,
    val cacheMaxSize: Long? = null,
)
