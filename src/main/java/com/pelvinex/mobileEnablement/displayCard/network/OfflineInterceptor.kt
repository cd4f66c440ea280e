/*
 * An OkHttp interceptor that rewrites each request's Cache-Control to accept a cached response up
 * to maxStaleSeconds past its freshness. For example, 3600 lets an entry one hour stale answer. It
 * has an effect only when the client has a cache.
 */
package com.pelvinex.mobileEnablement.displayCard.network

import com.pelvinex.mobileEnablement.displayCard.offline.OfflineConfig
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/** Lets requests be answered from the cache, up to the configured staleness. */
class OfflineInterceptor(private val config: OfflineConfig) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val cacheControl = CacheControl.Builder().maxStale(config.maxStaleSeconds, TimeUnit.SECONDS).build()
        return chain.proceed(chain.request().newBuilder().cacheControl(cacheControl).build())
    }
}
