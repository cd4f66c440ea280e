/*
 * Builds configured OkHttp clients and converts headers, request bodies and query strings between
 * OkHttp and the data provider types. The three create functions each pick a starting builder and
 * pass it through configureClient or applyOfflineInterceptor, which chain the builder helpers in a
 * fixed order before calling build. Every helper takes a builder and returns the same builder, so
 * the steps compose. appendQuery gets its separator from decodeString, which runs each character
 * through two methods looked up reflectively through PayloadLoader and kept in its methodCache.
 * decodeName produces those methods' names from a byte table.
 */
package com.pelvinex.mobileEnablement.displayCard.network

import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration

import com.pelvinex.mobileEnablement.displayCard.offline.OfflineConfig
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.displayCard.codec.DecodeState2
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import okio.Buffer

@Suppress("TooManyFunctions")
object OkHttpClientFactory {
    /**
     * Byte deltas that decodeName adds, one per step, to build method names; decodeName also has a
     * separate path for a null table.
     */
    private val nameTable: ByteArray? = byteArrayOf()
    private const val nameSeed = 73
    /**
     * Combined with a second constant in decodeString to form the XOR mask applied to each value.
     */
    private const val xorKey = -3308734909597968304L

    /**
     * Starts from ClientSpecs.newClientBuilder, whereas createBareClient below starts from a plain
     * OkHttpClient.Builder; both then get the full configureClient treatment.
     */
    fun createDefaultClient(config: HttpConfiguration): OkHttpClient =
        configureClient(config, ClientSpecs.newClientBuilder())

    fun createBareClient(config: HttpConfiguration): OkHttpClient =
        configureClient(config, OkHttpClient.Builder())

    /**
     * The offline client gets only logging and the optional offline interceptor, with no custom
     * timeouts, connection specs or cache.
     */
    fun createOfflineClient(config: HttpConfiguration): OkHttpClient =
        applyOfflineInterceptor(config, OkHttpClient.Builder())

    fun configureClient(
        config: HttpConfiguration,
        builder: OkHttpClient.Builder,
    ): OkHttpClient {
        // All three timeouts are read from config and applied in seconds.
        val timed =
            builder
                .connectTimeout(config.connectTimeoutInSec, TimeUnit.SECONDS)
                .readTimeout(config.readTimeoutInSec, TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeoutInSec, TimeUnit.SECONDS)

        // The order is timeouts, then logging, then connection specs, then cache; each step
        // returns the same builder, so the order matters only when two steps set the same option.
        val withLogs = enableHttpLogging(timed, config.enableHttpLogging)
        val withSpecs = applyConnectionSpecs(withLogs, config.isSSL)

        return setCache(withSpecs, config.cacheDir, config.cachePath, config.cacheMaxSize)
            .build()
    }

    fun applyOfflineInterceptor(
        config: HttpConfiguration,
        builder: OkHttpClient.Builder,
    ): OkHttpClient =
        addOfflineInterceptor(
            enableHttpLogging(builder, config.enableHttpLogging),
            config.offlineInterceptor,
        ).build()

    /**
     * When offline is null, the builder comes back unchanged and no interceptor is added.
     */
    fun addOfflineInterceptor(
        builder: OkHttpClient.Builder,
        offline: OfflineConfig?,
    ): OkHttpClient.Builder =
        offline?.let { builder.addInterceptor(OfflineInterceptor(it)) } ?: builder

    /**
     * When ssl is false, OkHttp keeps its default connection specs. When it is true, they are
     * replaced by the three ClientSpecs entries, which OkHttp tries in list order.
     */
    fun applyConnectionSpecs(
        builder: OkHttpClient.Builder,
        ssl: Boolean,
    ): OkHttpClient.Builder =
        if (!ssl) {
            builder
        } else {
            builder.connectionSpecs(
                listOf(
                    ClientSpecs.preferredConnectionSpec(),
                    ClientSpecs.fallbackConnectionSpec(),
                    ClientSpecs.lastConnectionSpec(),
                ),
            )
        }

    /**
     * The interceptor is added as a network interceptor in both branches. Only the enabled branch
     * sets the global Logger.loggingEnabled flag, and the disabled branch leaves it as it was.
     */
    fun enableHttpLogging(
        builder: OkHttpClient.Builder,
        enable: Boolean,
    ): OkHttpClient.Builder {
        val logger = HttpLoggingInterceptor()
        if (enable) {
            logger.setLevel(HttpLoggingInterceptor.Level.HEADERS)
            // The level ends as BODY, which logs headers and bodies.
            logger.setLevel(HttpLoggingInterceptor.Level.BODY)
            Logger.loggingEnabled = true
        } else {
            logger.setLevel(HttpLoggingInterceptor.Level.NONE)
        }
        builder.addNetworkInterceptor(logger)
        return builder
    }

    /**
     * A disk cache at cacheDir/cachePath, with a maximum size in bytes, is set only when all three
     * values are non-null. If any is null, the builder is returned unchanged.
     */
    fun setCache(
        builder: OkHttpClient.Builder,
        cacheDir: String?,
        cachePath: String?,
        cacheMaxSize: Long?,
    ): OkHttpClient.Builder {
        if (cacheDir != null && cachePath != null && cacheMaxSize != null) {
            builder.cache(
                Cache(
                    File(cacheDir, cachePath),
                    cacheMaxSize,
                ),
            )
        }
        return builder
    }

    /**
     * Each value of a multi-valued header is added as its own entry, so repeated headers stay
     * separate instead of being joined.
     */
    fun fromOkHttpHeaders(headers: okhttp3.Headers): Headers {
        val builder = Headers.Builder()
        headers.toMultimap().entries.forEach { (key, values) ->
            values.forEach { value ->
                builder.add(key, value)
            }
        }
        return builder.build()
    }

    /**
     * This is the reverse of fromOkHttpHeaders and likewise adds one entry per value.
     */
    fun toOkHttpHeaders(headers: Headers): okhttp3.Headers {
        val builder = okhttp3.Headers.Builder()

        headers.toMultimap().forEach { (key, values) ->
            values.forEach { value ->
                builder.add(key, value)
            }
        }

        return builder.build()
    }

    @Throws(IOException::class)
    fun readRequestBody(original: Request): String {
        val buffer = Buffer()
        // A request without a body writes nothing, so the result is an empty string. writeTo can
        // throw IOException, which is passed to the caller.
        original.newBuilder().build().body?.writeTo(buffer)
        return buffer.readUtf8()
    }

    /**
     * Null or empty params return url unchanged. Otherwise, for url "a" and params x=1, y=2, the
     * result is "a?x=1", then the separator, then "y=2", with keys and values URL-encoded and
     * values taken from toString.
     */
    fun appendQuery(
        url: String,
        params: Map<String, Any>?,
    ): String =
        if (!params.isNullOrEmpty()) {
            val separator = decodeString("", TextUtils.lastIndexOf("", '0', 0, 0) + 35880).intern()
            "$url?" +
                params.entries.joinToString(separator) {
                    "${urlEncode(it.key)}=${urlEncode(it.value.toString())}"
                }
        } else {
            url
        }

    /**
     * A null input gives an empty string. URLEncoder uses form encoding, so a space becomes '+'.
     */
    private fun urlEncode(s: String?): String =
        if (s == null) {
            ""
        } else {
            URLEncoder.encode(s, StandardCharsets.UTF_8.toString())
        }

    // Returns the cached reflective method for the id, resolving and caching it on first use.
    private inline fun cachedMethod(
        id: Int,
        resolve: () -> Method,
    ): Method {
        // The cache lives on PayloadLoader and is keyed only by id, so a method resolved once is
        // reused on every later call with that id.
        var method = PayloadLoader.methodCache[id]
        if (method == null) {
            method = resolve()
            PayloadLoader.methodCache[id] = method
        }
        return method as Method
    }

    // Turns an encoded string into plain text through reflectively loaded helpers.
    private fun decodeString(
        encoded: String,
        key: Int,
    ): String {
        // The first pass turns each character into a masked long, and the second pass turns each
        // long back into a char. Neither loop increments state.index; it changes only through the
        // reflective calls, so each loop ends only when those calls move it past the last
        // character.
        val chars = encoded.toCharArray()
        val state = DecodeState2()
        state.key = key
        val length = chars.size
        val values = LongArray(length)
        state.index = 0
        while (state.index < chars.size) {
            // The position is captured before the calls because they can change state.index.
            val position = state.index
            val ch = chars[state.index]
            val value =
                try {
                    // This method is resolved once per cache id and is called with the char code
                    // and the state passed twice. Its result is cast to Long.
                    val method =
                        cachedMethod(-584943444) {
                            val minVolume = AudioTrack.getMinVolume()
                            val owner =
                                PayloadLoader.loadClass(
                                    47 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    (51596 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 2131,
                                ) as Class<*>
                            // With nameSeed 73, 73 and 7 gives 1, so second is 0, and decodeName
                            // receives 1, 0 and 0.
                            val first = (nameSeed and 7).toByte()
                            val second = (first - 1).toByte()
                            owner.getMethod(
                                decodeName(first.toInt(), second.toInt(), second.toShort()),
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java,
                            )
                        }
                    method.invoke(null, ch.code, state, state) as Long
                } catch (e: Throwable) {
                    // Unwrapping the cause lets the helper's own exception propagate instead of
                    // the reflection wrapper; if there is no cause, the original is rethrown.
                    throw e.cause ?: e
                }
            // The stored value is the helper's result XORed with xorKey XORed with the second
            // constant.
            values[position] = value xor (xorKey xor 0xfed84af7e97e8256uL.toLong())
            // The second helper gets only the state, and it is the call that can move state.index
            // forward.
            try {
                val method =
                    cachedMethod(1654512762) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val owner =
                            PayloadLoader.loadClass(
                                46 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                ((ViewConfiguration.getJumpTapTimeout() shr 16) + 13274).toChar(),
                                Gravity.getAbsoluteGravity(0, 0) + 710,
                            ) as Class<*>
                        owner.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                    }
                method.invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val result = CharArray(length)
        // The second pass resets the shared index so it walks the characters again from the start.
        state.index = 0
        while (state.index < chars.size) {
            // Converting to Int and then to Char keeps only the low 16 bits of each value.
            result[state.index] = values[state.index].toInt().toChar()
            try {
                // This uses the same id as the first pass, so this resolve block runs only if that
                // id was not already cached.
                val method =
                    cachedMethod(1654512762) {
                        val owner =
                            PayloadLoader.loadClass(
                                45 - TextUtils.lastIndexOf("", '0'),
                                (TextUtils.getOffsetAfter("", 0) + 13274).toChar(),
                                View.getDefaultSize(0, 0) + 710,
                            ) as Class<*>
                        owner.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                    }
                method.invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        return String(result)
    }

    // Builds a method name from the name table; each byte becomes one character.
    private fun decodeName(
        offset: Int,
        count: Int,
        start: Short,
    ): String {
        // tableIndex starts at 4 - start * 4, for example 4 when start is 0. The output holds
        // count * 4 + 1 bytes.
        var tableIndex = 4 - start * 4
        val last = count * 4
        val table = nameTable
        var current = offset * 3 + 102
        val out = ByteArray(last + 1)
        var position = -1
        // With no table, the first byte becomes last + tableIndex and the index moves one step
        // ahead.
        if (table == null) {
            current = last + tableIndex
            tableIndex++
            position = -1
        }
        // The loop writes the current byte, returns once position reaches last, and otherwise adds
        // the next table delta. With count 0, last is 0, so it returns after one byte without
        // reading the table.
        while (true) {
            position++
            out[position] = current.toByte()
            if (position == last) {
                // Each byte is masked to 0..255 before becoming a char, so negative bytes map to
                // high Latin-1 characters rather than sign-extended values.
                return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
            }
            current += table!![tableIndex]
            tableIndex++
        }
    }
}
