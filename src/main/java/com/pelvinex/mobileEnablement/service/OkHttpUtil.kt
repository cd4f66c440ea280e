package com.pelvinex.mobileEnablement.service

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.displayCard.cipher.BlockCipher
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import java.lang.reflect.Method
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

/**
 * OkHttp client builder - logging + proxy configuration
 */
object OkHttpUtil {

    @JvmField
    val keyBytes: ByteArray = byteArrayOf()

    @JvmField
    val keySeed: Int = 85

    private var decodeFlowCounter: Int = 0
    private var decodeFlowSeed: Int = 1
    private var flowCounter: Int = 0
    private var flowSeed: Int = 1

    private var roundKeys: IntArray? = null

    init {
        initRoundKeys()
        val step = flowSeed + 115
        flowCounter = step % 128
        if (step % 2 != 0) {
            val trap = 82 / 0
        }
    }

    /**
     * Decodes an encoded string of the given length and stores it in out[0].
     */
    private fun decodeString(
        keys: IntArray,
        outputLength: Int,
        out: Array<Any?>
    ) {
        val bc = BlockCipher()
        val block = CharArray(4)
        val byBuf = CharArray(keys.size * 2)
        var roundKeyCopy = roundKeys
        if (roundKeyCopy != null) {
            val count = roundKeyCopy.size
            val out1 = IntArray(count)
            var ik = 0
            while (ik < count) {
                val step = decodeFlowSeed + 95
                decodeFlowCounter = step % 128
                if (step % 2 != 0) {
                    val keyValue = roundKeyCopy[ik]
                    val transformed = try {
                        val args = arrayOf<Any?>(keyValue)
                        var method: Any? = PayloadLoader.methodCache.get(1763088177)
                        if (method == null) {
                            val classArg = (KeyEvent.getMaxKeyCode() shr 16) + 46
                            val classKey = (KeyEvent.keyCodeFromString("") + 53968).toChar()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val cls = PayloadLoader.resolveClass(
                                classArg,
                                classKey,
                                1474 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                            ) as Class<*>
                            val nameSeed: Byte = 0
                            val nameCount: Byte = nameSeed
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(nameSeed, nameCount, (nameCount + 1).toByte().toInt(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            PayloadLoader.methodCache.put(1763088177, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    out1[ik] = transformed
                    ik = ik shl 1
                    continue
                }
                val keyValue = roundKeyCopy[ik]
                val transformed = try {
                    val args = arrayOf<Any?>(keyValue)
                    var method: Any? = PayloadLoader.methodCache.get(1763088177)
                    if (method == null) {
                        val cls = PayloadLoader.resolveClass(
                            TextUtils.indexOf("", '0', 0) + 47,
                            (53968 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar(),
                            1474 - (Process.myPid() shr 22)
                        ) as Class<*>
                        val nameSeed: Byte = 0
                        val nameCount: Byte = nameSeed
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed, nameCount, (nameCount + 1).toByte().toInt(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        PayloadLoader.methodCache.put(1763088177, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                out1[ik] = transformed
                ++ik
            }
            roundKeyCopy = out1
        }
        val l2 = roundKeyCopy!!.size
        val schedule = IntArray(l2)
        var freshKeys = roundKeys
        if (freshKeys != null) {
            val count = freshKeys.size
            val out2 = IntArray(count)
            var ik3 = 0
            while (ik3 < count) {
                val keyValue = freshKeys[ik3]
                val transformed = try {
                    val args = arrayOf<Any?>(keyValue)
                    var method: Any? = PayloadLoader.methodCache.get(1763088177)
                    if (method == null) {
                        val cls = PayloadLoader.resolveClass(
                            46 - Color.green(0),
                            (53968 - KeyEvent.normalizeMetaState(0)).toChar(),
                            1474 - (Process.myPid() shr 22)
                        ) as Class<*>
                        val nameSeed: Byte = 0
                        val nameCount: Byte = nameSeed
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed, nameCount, (nameCount + 1).toByte().toInt(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        PayloadLoader.methodCache.put(1763088177, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                out2[ik3] = transformed
                ++ik3
            }
            freshKeys = out2
        }
        System.arraycopy(freshKeys, 0, schedule, 0, l2)
        bc.index = 0
        while (bc.index < keys.size) {
            val step = decodeFlowSeed + 55
            decodeFlowCounter = step % 128
            block[0] = (keys[bc.index] shr 16).toChar()
            block[1] = keys[bc.index].toChar()
            block[2] = (keys[bc.index + 1] shr 16).toChar()
            block[3] = keys[bc.index + 1].toChar()
            bc.left = (block[0].code shl 16) + block[1].code
            bc.right = (block[2].code shl 16) + block[3].code
            BlockCipher.transformKeys(schedule)
            var iCurrRound = 0
            while (iCurrRound < 16) {
                bc.left = bc.left xor schedule[iCurrRound]
                val iRound = BlockCipher.roundFunction(bc.left)
                val mixed = try {
                    val args = arrayOf<Any?>(bc, iRound, bc, bc)
                    var method: Any? = PayloadLoader.methodCache.get(-1787612324)
                    if (method == null) {
                        val cls = PayloadLoader.resolveClass(
                            46 - (Process.myPid() shr 22),
                            (ExpandableListView.getPackedPositionGroup(0L) + 3736).toChar(),
                            997 - MotionEvent.axisFromString("")
                        ) as Class<*>
                        val nameSeed: Byte = 0
                        val nameCount: Byte = nameSeed
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed, nameCount, (nameCount + 2).toByte().toInt(), nameOut)
                        method = cls.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        PayloadLoader.methodCache.put(-1787612324, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                bc.left = bc.right
                bc.right = mixed
                ++iCurrRound
            }
            val swap = bc.left
            bc.left = bc.right
            bc.right = swap
            bc.right = bc.right xor schedule[16]
            bc.left = bc.left xor schedule[17]
            block[0] = (bc.left ushr 16).toChar()
            block[1] = bc.left.toChar()
            block[2] = (bc.right ushr 16).toChar()
            block[3] = bc.right.toChar()
            BlockCipher.transformKeys(schedule)
            byBuf[bc.index * 2] = block[0]
            byBuf[bc.index * 2 + 1] = block[1]
            byBuf[bc.index * 2 + 2] = block[2]
            byBuf[bc.index * 2 + 3] = block[3]
            try {
                val args = arrayOf<Any?>(bc, bc)
                var method: Any? = PayloadLoader.methodCache.get(1383454827)
                if (method == null) {
                    val cls = PayloadLoader.resolveClass(
                        47 - KeyEvent.normalizeMetaState(0),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                        Color.green(0) + 1137
                    ) as Class<*>
                    val nameSeed: Byte = 0
                    val nameCount: Byte = nameSeed
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMethodName(nameSeed, nameCount, nameCount.toInt(), nameOut)
                    method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    PayloadLoader.methodCache.put(1383454827, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }
        out[0] = String(byBuf, 0, outputLength)
    }

    @JvmStatic
    internal fun initRoundKeys() {
        roundKeys = intArrayOf()
    }

    /**
     * Builds a method name from keyBytes and stores it in out[0].
     */
    private fun decodeMethodName(seed: Byte, count: Byte, offset: Int, out: Array<Any?>) {
        var current = offset + 70
        val source = keyBytes
        val last = count * 4
        var position = 4 - seed * 2
        val result = ByteArray(last + 1)
        var index: Int
        if (source == null) {
            var next = position
            next++
            index = 0
            current = -position + current
            position = next
        } else {
            index = 0
        }
        while (true) {
            result[index] = current.toByte()
            if (index == last) {
                out[0] = java.lang.String(result, 0).toString()
                return
            }
            index++
            val delta = source[position]
            position++
            current = -delta + current
        }
    }

    /**
     * Configure logging - Level.NONE for release, BODY for debug
     */
    fun OkHttpClient.Builder.applyLogging(debug: Boolean): OkHttpClient.Builder {
        val interceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        if (!debug) {
            interceptor.level = HttpLoggingInterceptor.Level.NONE
        } else {
            val step = flowSeed + 39
            flowCounter = step % 128
            if (step % 2 != 0) {
                interceptor.level = HttpLoggingInterceptor.Level.HEADERS
                interceptor.level = HttpLoggingInterceptor.Level.BODY
                val trap = 93 / 0
            } else {
                interceptor.level = HttpLoggingInterceptor.Level.HEADERS
                interceptor.level = HttpLoggingInterceptor.Level.BODY
            }
        }
        this.addNetworkInterceptor(interceptor)
        val exitStep = flowCounter + 1
        flowSeed = exitStep % 128
        return this
    }

    /**
     * Configure proxy and basic auth
     */
    fun OkHttpClient.Builder.applyProxy(useProxy: Boolean, proxyPort: Int = 80): OkHttpClient.Builder {
        val entryStep = flowCounter + 117
        flowSeed = entryStep % 128
        if (entryStep % 2 == 0) {
            val trap = 79 / 0
            if (!useProxy) {
                return this
            }
        } else {
            if (!useProxy) {
                return this
            }
        }

        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val hostLength = 17 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
        val hostOut = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), hostLength, hostOut)
        val strProxyHost: String = (hostOut[0] as String).intern()

        val userLength = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 20
        val userOut = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), userLength, userOut)
        val strProxyUser: String = getValue((userOut[0] as String).intern())

        val passwordLength = ExpandableListView.getPackedPositionType(0L) + 20
        val passwordOut = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), passwordLength, passwordOut)
        val strProxyPassword: String = getValue((passwordOut[0] as String).intern())

        val proxyAuth = Authenticator { route, response ->
            val step = flowCounter + 53
            flowSeed = step % 128
            val credential: String
            val requestBuilder: Request.Builder
            val headerName: Any?
            if (step % 2 == 0) {
                credential = Credentials.basic(strProxyUser, strProxyPassword)
                requestBuilder = response.request.newBuilder()
                val headerLength = 89 - (ViewConfiguration.getPressedStateDuration() - 17)
                val headerOut = arrayOfNulls<Any>(1)
                decodeString(intArrayOf(), headerLength, headerOut)
                headerName = headerOut[0]
            } else {
                credential = Credentials.basic(strProxyUser, strProxyPassword)
                requestBuilder = response.request.newBuilder()
                val headerLength = (ViewConfiguration.getPressedStateDuration() shr 16) + 19
                val headerOut = arrayOfNulls<Any>(1)
                decodeString(intArrayOf(), headerLength, headerOut)
                headerName = headerOut[0]
            }
            val request = requestBuilder
                .header((headerName as String).intern(), credential)
                .build()
            val exitStep = flowSeed + 41
            flowCounter = exitStep % 128
            request
        }

        this.proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress(strProxyHost, proxyPort))).proxyAuthenticator(proxyAuth)

        val exitStep = flowSeed + 93
        flowCounter = exitStep % 128
        return this
    }

    private fun getValue(name: String): String {
        var property = System.getProperty(name)
        if (property == null) {
            property = System.getenv(name)
            val step = flowSeed + 85
            flowCounter = step % 128
        }
        if (property == null) {
            val step = flowCounter + 109
            flowSeed = step % 128
            if (step % 2 == 0) {
                val trap = 7 / 0
            }
            property = ""
        }
        return property
    }
}
