/*
 * Fetches receipt images over HTTP on the IO dispatcher, decodes the body into a bitmap, reads a
 * filename from the headers and caches each result by URL. Also builds receipt preview and
 * download URLs under a given API root.
 */
package com.pelvinex.sce.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import com.pelvinex.sce.common.di.MobileApiHttpClient
import com.pelvinex.sce.common.interfaces.ImageApiService
import com.pelvinex.sce.common.interfaces.resolver
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImageHelper {
    /**
     * Capped at 100 entries, since each entry counts as one; the least recently used URLs are
     * evicted first.
     */
    private val imageDataCache: LruCache<String, ImageData> = LruCache(100)

    suspend fun loadImageDataFromUrl(url: String): ImageData = withContext(Dispatchers.IO) {
        val cachedData = imageDataCache[url]
        if (cachedData != null) {
            return@withContext cachedData
        }

        var imageData: ImageData? = null

        try {
            val httpClient = resolver.resolve(MobileApiHttpClient::class).provideRetrofit()
            val imageApiService = httpClient.create(ImageApiService::class.java)

            val response = imageApiService.fetchImage(url)

            if (!response.isSuccessful) throw IOException("Unexpected code $response")

            var bitmap: Bitmap? = null
            response.body()?.byteStream()?.use {
                bitmap = BitmapFactory.decodeStream(it)
            }

            // Parse the filename from the Content-Disposition header
            val contentDisposition = response.headers().toMultimap()["Content-Disposition"]?.firstOrNull()
            // For attachment; filename=a.jpg this gives a.jpg; without filename= the whole header
            // is kept, and no header gives null.
            val filename = contentDisposition?.substringAfter("filename=", contentDisposition)

            imageData = ImageData(bitmap, filename)
            // Reached only when the fetch succeeded; on any exception nothing is cached, the
            // caller gets ImageData(null, null) and the next call for the URL retries the network.
            imageDataCache.put(url, imageData)
        } catch (e: Exception) {
        }

        return@withContext imageData ?: ImageData(null, null)
    }
    fun imagePreviewUri(apiRoot: String, id: Int,  dimension: Int? = null): String {
        if (dimension == null) return "$apiRoot/receipts/$id/preview"
        return "$apiRoot/receipts/$id/preview?maxWidth=$dimension&maxHeight=$dimension"
    }

    fun imageUri(apiRoot: String, id:Int): String {
        return "$apiRoot/receipts/$id/download"
    }
}
