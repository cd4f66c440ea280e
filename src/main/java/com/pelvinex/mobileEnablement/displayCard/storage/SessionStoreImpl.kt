/*
 * Saves session values from the current configuration into a StorageInterface and reads them back.
 * Every storage key is built at runtime by decodeString; none is written as a literal.
 * decodeString builds each key from the shared lookupChars table, passing characters through
 * methods that PayloadLoader loads by reflection and caches in methodCache, then applies optional
 * rotation, reversal and shift steps. decodeLookupName supplies those methods' names from
 * stringTable, so the companion init must fill both tables before any key is built. syncBaseUrl
 * links the stored data to the session's base URL and wipes the whole store when that URL changes.
 */
package com.pelvinex.mobileEnablement.displayCard.storage

import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.mobileEnablement.displayCard.config.ConfigProvider
import com.pelvinex.mobileEnablement.displayCard.model.AccessSession
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.displayCard.util.ByteDecodeState
import com.pelvinex.mobileEnablement.mepAnalytics.session.SessionDataHolder
import com.pelvinex.mobileFoundation.storage.StorageInterface

import java.lang.reflect.Method

/**
 * @suppress
 */
open class SessionStoreImpl(private val storage: StorageInterface) : ApiClient {

    /**
     * The decode tables are static, so every instance builds keys from the same data, and the init
     * block at the end fills them when the class is initialized.
     */
    companion object {
        /**
         * Byte table read by decodeLookupName; each entry is added to a running value to form the
         * next name byte.
         */
        var stringTable: ByteArray? = null

        var stringKey: Int = 0
        /**
         * Source characters for decodeString; each call maps the whole table first and then copies
         * a slice of it.
         */
        private var lookupChars: CharArray? = null

        // Decodes an encoded string from the lookup characters and writes it to result[0].
        private fun decodeString(keyData: IntArray, flags: String?, reverse: Boolean, result: Array<Any?>) {
            try {
                val flagBytes = flags?.toByteArray(
                    charset(
                        ""
                    )
                )
                val state = ByteDecodeState()
                // keyData must hold at least four entries: start and length pick the slice of the
                // table, shift is subtracted from each char at the end, and rotation is the
                // left-rotation count.
                val start: Int = keyData[0]
                val length: Int = keyData[1]
                val shift: Int = keyData[2]
                val rotation: Int = keyData[3]
                var table = lookupChars
                // Each table char goes through the cached one-argument method, and the mapped copy
                // replaces table for this call only; lookupChars itself is left unchanged.
                if (table != null) {
                    val size: Int = table.size
                    val mapped = CharArray(size)
                    for (index in 0 until size) {
                        val args = arrayOf<Any?>(table[index].code)
                        val mappedChar: Char = try {
                            // The lookup happens once per cache key; later calls reuse the Method
                            // stored in methodCache under the same key.
                            var method = PayloadLoader.methodCache.get(-593899343)
                            if (method == null) {
                                // Both the class (from three computed arguments) and the method
                                // name (from decodeLookupName) are resolved only at runtime.
                                val cls = PayloadLoader.loadClass(
                                    (ViewConfiguration.getLongPressTimeout() shr 16) + 46,
                                    View.resolveSize(0, 0).toChar(),
                                    186 - MotionEvent.axisFromString("")
                                ) as Class<*>
                                val nameSeed: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeLookupName(nameSeed.toShort(), nameSeed, (nameSeed - 1).toByte().toInt(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                PayloadLoader.methodCache.put(-593899343, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (th: Throwable) {
                            // Method.invoke wraps the target's exception, so the cause is rethrown
                            // and callers see the original failure; a failure with no cause is
                            // rethrown unchanged.
                            val cause = th.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw th
                        }
                        mapped[index] = mappedChar
                    }
                    table = mapped
                }
                var output = CharArray(length)
                // The output is a copy of length chars starting at start, so start + length must
                // not exceed the table size.
                System.arraycopy(table, start, output, 0, length)
                // Null flags skip this pass entirely; otherwise flags must provide a byte for each
                // of the length positions.
                if (flagBytes != null) {
                    val decoded = CharArray(length)
                    state.index = 0
                    var previous: Char = 0.toChar()
                    while (state.index < length) {
                        // A flag byte of 1 selects the method cached under one key, and any other
                        // value selects a different one. Both are called with the current char and
                        // the previously decoded char.
                        if (flagBytes[state.index].toInt() == 1) {
                            val position: Int = state.index
                            val current: Char = output[state.index]
                            val decodedChar: Char = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = PayloadLoader.methodCache.get(-256864318)
                                if (method == null) {
                                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                    val cls = PayloadLoader.loadClass(
                                        Color.green(0) + 55,
                                        (57449 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 608
                                    ) as Class<*>
                                    val nameSeed: Byte = 0
                                    val name = arrayOfNulls<Any>(1)
                                    decodeLookupName(55, nameSeed, (nameSeed - 1).toByte().toInt(), name)
                                    method = cls.getMethod(
                                        name[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    PayloadLoader.methodCache.put(-256864318, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (th: Throwable) {
                                val cause = th.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw th
                            }
                            decoded[position] = decodedChar
                        } else {
                            val position: Int = state.index
                            val current: Char = output[state.index]
                            val decodedChar: Char = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = PayloadLoader.methodCache.get(1451363763)
                                if (method == null) {
                                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                                    val cls = PayloadLoader.loadClass(
                                        (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 48,
                                        (Gravity.getAbsoluteGravity(0, 0) + 26299).toChar(),
                                        TextUtils.indexOf("", '0') + 1754
                                    ) as Class<*>
                                    val nameSeed: Byte = 0
                                    val name = arrayOfNulls<Any>(1)
                                    decodeLookupName(53, nameSeed, (nameSeed - 1).toByte().toInt(), name)
                                    method = cls.getMethod(
                                        name[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    PayloadLoader.methodCache.put(1451363763, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (th: Throwable) {
                                val cause = th.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw th
                            }
                            decoded[position] = decodedChar
                        }

                        // Each decoded char feeds the next char's call, so this pass must run
                        // front to back; it starts with char code 0 as the previous char.
                        previous = decoded[state.index]

                        // Advances the decode position.
                        try {
                            // No other statement in this loop changes state.index, so the loop
                            // ends only if this call moves the index forward.
                            val args = arrayOf<Any?>(state, state)
                            var method = PayloadLoader.methodCache.get(-380311397)
                            if (method == null) {
                                val cls = PayloadLoader.loadClass(
                                    TextUtils.indexOf("", '0', 0, 0) + 56,
                                    (ImageFormat.getBitsPerPixel(0) + 21487).toChar(),
                                    389 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                                ) as Class<*>
                                val nameSeed: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeLookupName(49, nameSeed, (nameSeed - 1).toByte().toInt(), name)
                                method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                PayloadLoader.methodCache.put(-380311397, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (th: Throwable) {
                            val cause = th.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw th
                        }
                    }
                    // From here on, the flag-decoded chars replace the copied slice.
                    output = decoded
                }

                // This step rotates left by rotation places: for length 5 and rotation 2, split is
                // 3, so "abcde" becomes "cdeab"; rotation must not exceed length.
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(output, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, output, split, rotation)
                    System.arraycopy(copy, rotation, output, 0, split)
                }
                // Reversal runs after rotation, so "cdeab" becomes "baedc"; the order of these
                // steps decides the final key.
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    while (state.index < length) {
                        reversed[state.index] = output[length - state.index - 1]
                        state.index++
                    }
                    output = reversed
                }
                // Subtracts the shift from every char code; for example, shift 3 turns 'd' (100)
                // into 'a' (97). A shift of 0 or less skips this step.
                if (shift > 0) {
                    state.index = 0
                    while (state.index < length) {
                        output[state.index] = (output[state.index].code - keyData[2]).toChar()
                        state.index++
                    }
                }
                // Nothing is returned; callers read the key from result[0].
                result[0] = String(output)
            } catch (th: Throwable) {
                // Failures in any step above reach the caller unchanged, and result[0] stays unset
                // because it is written last.
                throw th
            }
        }

        /**
         * Runs first in init because decodeLookupName reads stringTable for any name longer than
         * one byte.
         */
        private fun initStringTable() {
            stringTable = byteArrayOf()
            stringKey = 112
        }

        // Builds a reflective member name from the string table and writes it to result[0].
        private fun decodeLookupName(
            initialOffset: Short,
            interval: Byte,
            shift: Int,
            result: Array<Any?>
        ) {
            // Each output byte is a running sum: the first byte is the starting value, and each
            // later byte adds the next stringTable entry.
            var value: Int = 122 - initialOffset
            // Length is interval * 4 + 1. With interval 1 the name has 5 bytes, and with shift -1
            // currentIndex starts at 3 and is bumped before each read, so entries 4 to 7 are added
            // in turn. The interval 0 passed by every caller here gives a one-byte name, written
            // before the table is read.
            val outputLength = interval * 4 + 1
            var currentIndex = shift + 4
            val array = stringTable
            val buffer = ByteArray(outputLength)
            // A null table moves the starting value by currentIndex instead.
            if (array == null) {
                value += currentIndex
            }
            var outputIndex = 0
            while (true) {
                currentIndex++
                val nextIndex = outputIndex + 1
                // toByte keeps only the low 8 bits, so sums past 255 wrap around.
                buffer[outputIndex] = value.toByte()
                if (nextIndex == outputLength) {
                    // Each byte maps to the char of the same value.
                    result[0] = String(buffer, Charsets.ISO_8859_1)
                    return
                }
                value += array!![currentIndex]
                outputIndex = nextIndex
            }
        }

        /**
         * Runs after initStringTable; decodeString maps this whole table on every call, so its
         * size sets the cost of each key decode.
         */
        private fun initLookupChars() {
            lookupChars = charArrayOf()
        }


        /**
         * Both tables are filled before any instance method can build a key.
         */
        init {
            initStringTable()
            initLookupChars()
        }
    }

    /**
     * Stores the token, session id, user id and device id of the current configuration.
     */
    override fun saveConfig() {
        // The config is fetched once for all four values. Each put helper skips a null value,
        // which leaves any earlier stored value in place.
        ConfigProvider.getConfig().let { config ->
            putToken(config.getSessionInfo().getToken())
            putSessionId(config.getSessionInfo().getSessionId())
            putUserId(config.getUserId())
            putDeviceId(config.getDeviceId())
        }
    }

    private fun putToken(token: String?) {
        if (token != null) {
            val objArray = arrayOfNulls<Any>(1)
            decodeString(intArrayOf(), "", false, objArray)
            // The key is interned, so repeated decodes of the same key share one String instance.
            storage.put((objArray[0] as String).intern(), token)
        }
    }

    private fun putSessionId(sessionId: String?) {
        if (sessionId != null) {
            val objArray = arrayOfNulls<Any>(1)
            // Unlike the other put helpers, this one passes reverse as true, so its key is
            // reversed after rotation.
            decodeString(intArrayOf(), "", true, objArray)
            storage.put((objArray[0] as String).intern(), sessionId)
        }
    }

    private fun putUserId(userId: String?) {
        if (userId != null) {
            val objArray = arrayOfNulls<Any>(1)
            decodeString(intArrayOf(), "", false, objArray)
            storage.put((objArray[0] as String).intern(), userId)
        }
    }

    private fun putDeviceId(deviceId: String?) {
        if (deviceId != null) {
            val objArray = arrayOfNulls<Any>(1)
            decodeString(intArrayOf(), "", false, objArray)
            storage.put((objArray[0] as String).intern(), deviceId)
        }
    }



    /**
     * Token, session id, sync time, session state and card details use ApiClient's versions
     * unchanged; the id, refresh-token and account getters below read storage directly.
     */
    override fun getToken(): String? {
        return super.getToken()
    }

    override fun getSessionId(): String? {
        return super.getSessionId()
    }

    override fun getLastSyncTime(): Long {
        return super.getLastSyncTime()
    }

    override fun getUserId(): String? {
        val str = ""
        val z = false
        val intArray = intArrayOf()
        val objArray = arrayOfNulls<Any>(1)
        // The key is decoded again on every call; it is not cached.
        decodeString(intArray, str, z, objArray)

        return storage.getString((objArray[0] as String).intern())
    }

    override fun getDeviceId(): String? {
        val str = ""
        // The reverse flag is true here, unlike getUserId, so the two keys go through different
        // steps even when built from the same table slice.
        val z = true
        val intArray = intArrayOf()
        val objArray = arrayOfNulls<Any>(1)
        decodeString(intArray, str, z, objArray)

        return storage.getString((objArray[0] as String).intern())
    }

    override fun isSessionActive(): Boolean {
        return super.isSessionActive()
    }

    override fun getRefreshToken(): String? {
        val objArray = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), "", false, objArray)
        return storage.getString((objArray[0] as String).intern())
    }

    override fun getAccountId(): String? {
        val str = ""
        val intArray = intArrayOf()
        val objArray = arrayOfNulls<Any>(1)
        decodeString(intArray, str, false, objArray)
        return storage.getString((objArray[0] as String).intern())
    }

    override fun getCardDetails(): AccessSession? {
        return super.getCardDetails()
    }

    override fun syncBaseUrl() {
        val keyArray = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), "", false, keyArray)
        // Kotlin's != compares content, so an equal stored string leaves the store untouched.
        val storedBaseUrl = storage.getString((keyArray[0] as String).intern())
        // Any difference clears the whole store before the new URL is written, including a missing
        // stored value when the session has a URL, so earlier tokens and ids do not carry over to
        // a different base URL.
        if (SessionDataHolder.getSessionData().baseUrl != storedBaseUrl) {
            // clear must come before the put, or the newly written URL would be wiped too.
            storage.clear()
            val bVar: StorageInterface = storage
            val str = ""
            val z = false
            val intArray = intArrayOf()
            val objArray = arrayOfNulls<Any>(1)
            // This key is decoded separately from the one read above.
            decodeString(intArray, str, z, objArray)
            bVar.put(
                (objArray[0] as String).intern(),
                SessionDataHolder.getSessionData().baseUrl
            )
        }
    }
}
