/*
 * Keeps four session values (token, user id, account id and app id) in an in-memory string map,
 * saves that map as one JSON string through StorageInterface, and reads it back from there.
 * refresh copies the current values from ConfigProvider into the map and writes it out.
 * loadAndValidate merges the saved JSON back into the map and reports whether all four values are
 * present. clearIfChanged wipes storage when the saved environment-plus-app-id marker differs from
 * the current one. The storage keys, map keys and most log texts are built at runtime by
 * unscrambleKey or unscrambleChars, which call helper methods found by reflection and kept in
 * PayloadLoader.methodCache.
 */
package com.pelvinex.mobileEnablement.displayCard.settings

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.displayCard.cipher.ByteCursor
import com.pelvinex.mobileEnablement.displayCard.cipher.CharState
import com.pelvinex.mobileEnablement.displayCard.config.ConfigProvider
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.storage.StorageInterface
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * Every method here reads and writes the instance field cache, not the companion object's map of
 * the same name, so values are held per instance until refresh saves them.
 */
class CardSettingsStore(private val storage: StorageInterface) : SessionConfig {
    private val cache = HashMap<String, String>()

    override fun refresh() {
        Logger.log(unscrambleChars("", 36 - TextUtils.indexOf("", "")).intern())
        val state = ConfigProvider.state()

        // The put helpers ignore null, so a null credential leaves the earlier cached value in
        // place, and that value is saved again below.
        putToken2(state.credentials().token())
        putUserId(state.credentials().userId())
        putAccountId(state.accountId())
        putAppId2(state.appId())
        // degrees and actionKeyTimeout are used only through their sign, folded to -1, 0 or 1,
        // inside the key arguments.
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // This writes the whole map, including entries merged in by an earlier loadAndValidate.
        // The key built here must be the same string that loadAndValidate builds for its read, or
        // saved data is never found.
        storage.put(
            unscrambleKey(
                "",
                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 15,
                -16776960 - Color.rgb(0, 0, 0),
                false,
                (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1) + 2,
                null
            ).intern(),
            JSONObject(cache).toString()
        )
        Logger.log(
            unscrambleChars(
                "", 40 - (ViewConfiguration.getFadingEdgeLength() shr 16)
            ).intern()
        )
    }

    /**
     * This merges rather than replaces: keys from storage overwrite cached ones, and cached keys
     * absent from storage stay. It returns false if any of the four values is null or empty, for
     * example when the stored JSON has no account id.
     */
    override fun loadAndValidate(): Boolean {
        val uptimeMillis = SystemClock.uptimeMillis()
        Logger.log(
            unscrambleKey(
                "",
                24 - (ViewConfiguration.getScrollBarSize() shr 8),
                TextUtils.getCapsMode("", 0, 0) + 245,
                false,
                18 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                null
            ).intern()
        )
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        val stored = storage.getString(
            unscrambleKey(
                "",
                (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 14,
                16777472 + Color.rgb(0, 0, 0),
                false,
                3 - View.MeasureSpec.makeMeasureSpec(0, 0),
                null
            ).intern()
        )

        // stored is null when nothing has been saved yet, and the cache is then left as it is. The
        // JSONObject constructor throws JSONException on malformed text, and nothing here catches
        // it.
        if (stored != null) {
            val jsonObject = JSONObject(stored)
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // getString turns non-string JSON values into their text form, so every cached
                // value is a String.
                cache[key] = jsonObject.getString(key)
            }
        }

        val isValid =
            !getToken2().isNullOrEmpty() && !getUserId().isNullOrEmpty() && !getAccountId().isNullOrEmpty()
                    && !getAppId2().isNullOrEmpty()
        Logger.log(unscrambleChars("", 28 + (ViewConfiguration.getScrollDefaultDelay() shr 16)).intern())
        return isValid
    }

    /**
     * This finds the value only if its key expression yields the same string as the one in
     * putToken2; the other getters depend on matching their put helpers in the same way.
     */
    override fun getToken2() = cache[unscrambleKey("", KeyEvent.normalizeMetaState(0) + 13, 256 - Color.alpha(0), true, Drawable.resolveOpacity(0, 0) + 12, null).intern()]

    override fun getUserId() = cache[unscrambleChars("", 17 - KeyEvent.normalizeMetaState(0)).intern()]

    override fun getAccountId(): String? {
        val uptimeMillis = SystemClock.uptimeMillis()
        return cache[unscrambleChars("", (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 9).intern()]
    }

    override fun getAppId2() = cache[unscrambleKey("", 11 - TextUtils.getOffsetAfter("", 0), (android.os.Process.myTid() shr 22) + 260, true, 9 - (ViewConfiguration.getDoubleTapTimeout() shr 16), null).intern()]

    /**
     * The marker is the environment followed by appId, so "prod" and "42" give "prod42". A missing
     * marker (null) never equals it, so the first run clears storage and writes the marker. Only
     * storage is cleared: the in-memory cache keeps its entries.
     */
    override fun clearIfChanged() {
        Logger.log(unscrambleChars("", 26 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).intern())
        val savedKey = storage.getString(unscrambleChars("", 12 - TextUtils.indexOf("", '0', 0)).intern())
        Logger.log("$savedKey")
        Logger.log("" + InAppCoreManager.current().environment + InAppCoreManager.current().appId)

        // Stored data belongs to another environment or app id: start over
        val currentKey = "${InAppCoreManager.current().environment}${InAppCoreManager.current().appId}"
        if (currentKey != savedKey) {
            storage.clear()
            storage.put(unscrambleChars("", 13 + Color.red(0)).intern(), currentKey)
        }
        Logger.log(
            unscrambleKey("", 29 - TextUtils.indexOf("", '0', 0), 241 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), true, 7 + ExpandableListView.getPackedPositionType(0L), null).intern()
        )
    }

    /**
     * Each put helper writes under a key computed at call time. A null value writes nothing and
     * leaves any existing entry unchanged.
     */
    private fun putToken2(value: String?) {
        value?.let {
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            cache[unscrambleKey("", 13 - (ViewConfiguration.getFadingEdgeLength() shr 16), 255 - TextUtils.indexOf("", '0'), true, (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 12, null).intern()] = it
        }
    }

    private fun putUserId(value: String?) {
        value?.let { cache[unscrambleChars("", 18 + TextUtils.lastIndexOf("", '0', 0, 0)).intern()] = it }
    }

    private fun putAccountId(value: String?) {
        value?.let { cache[unscrambleChars("", 9 - MotionEvent.axisFromString("")).intern()] = it }
    }

    private fun putAppId2(value: String?) {
        value?.let {
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            cache[unscrambleKey("", 11 - (ViewConfiguration.getPressedStateDuration() shr 16), 260 - (android.os.Process.getThreadPriority(0) + 20 shr 6), true, (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 10, null).intern()] = it
        }
    }

    /**
     * For each of the length characters, the loop adds offset to the source character's code. It
     * passes that to a reflected method together with charSeed, and the char returned replaces it.
     * A second reflected call then runs on keyState, and the loop ends only once that call moves
     * index to length. encoded must be non-null and at least length characters long.
     */
    private fun unscrambleKey(encoded: String?, length: Int, offset: Int, reverse: Boolean, rotation: Int, out: Array<Any?>?): String {
        val source = encoded!!.toCharArray()
        val keyState = CharState()
        var unscrambled = CharArray(length)
        keyState.index = 0

        while (keyState.index < length) {
            keyState.current = source[keyState.index]
            unscrambled[keyState.index] = (offset + keyState.current.code).toChar()
            val position = keyState.index
            val shifted = unscrambled[position]
            val replaced = try {
                // The Method is looked up once under this integer key and reused on later calls;
                // decodeName supplies its name.
                var method = PayloadLoader.methodCache[138400530]
                if (method == null) {
                    val type = PayloadLoader.loadClass(
                        47 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                        (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                        1137 - (ViewConfiguration.getPressedStateDuration() shr 16)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    PayloadLoader.methodCache[138400530] = method
                }
                (method as Method).invoke(null, shifted.code, charSeed) as Char
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException; rethrowing the cause surfaces the original exception.
                throw e.cause ?: e
            }
            unscrambled[position] = replaced
            try {
                var method = PayloadLoader.methodCache[1026471188]
                if (method == null) {
                    val type = PayloadLoader.loadClass(
                        47 - TextUtils.getTrimmedLength(""),
                        (TextUtils.lastIndexOf("", '0', 0) + 46732).toChar(),
                        1660 - Gravity.getAbsoluteGravity(0, 0)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 1, name)
                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    PayloadLoader.methodCache[1026471188] = method
                }
                // Advances the cursor
                (method as Method).invoke(null, keyState, keyState)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // This rotates left by rotation, so for length 5, "abcde" with rotation 2 becomes "cdeab".
        // rotation must not exceed length, or arraycopy throws IndexOutOfBoundsException.
        if (rotation > 0) {
            keyState.rotation = rotation
            val buffer = CharArray(length)
            System.arraycopy(unscrambled, 0, buffer, 0, length)
            System.arraycopy(buffer, 0, unscrambled, length - keyState.rotation, keyState.rotation)
            System.arraycopy(buffer, keyState.rotation, unscrambled, 0, length - keyState.rotation)
        }

        // Reversal runs after rotation, so "cdeab" becomes "baedc". The index is reset here
        // because the first loop left it at length.
        if (reverse) {
            val flipped = CharArray(length)
            keyState.index = 0
            while (keyState.index < length) {
                flipped[keyState.index] = unscrambled[length - keyState.index - 1]
                try {
                    var method = PayloadLoader.methodCache[1026471188]
                    if (method == null) {
                        val type = PayloadLoader.loadClass(
                            47 - (ViewConfiguration.getTouchSlop() shr 8),
                            (TextUtils.lastIndexOf("", '0', 0) + 46732).toChar(),
                            Color.green(0) + 1660
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 1, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        PayloadLoader.methodCache[1026471188] = method
                    }
                    (method as Method).invoke(null, keyState, keyState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            unscrambled = flipped
        }

        // When out is given, its slot 0 receives the same string that is returned.
        return String(unscrambled).also { out?.set(0, it) }
    }

    /**
     * The source is processed in pairs of characters, with sixteen rounds per pair. sum starts at
     * 58224 and drops by 40503 after each round, using Int arithmetic. The source length must be
     * even, because each step reads index + 1. Only the first length characters are returned, so
     * length must not exceed the source size.
     */
    private fun unscrambleChars(encoded: String?, length: Int, out: Array<Any?>? = null): String {
        val source = encoded!!.toCharArray()
        val cursor = ByteCursor()
        val result = CharArray(source.size)
        cursor.index = 0
        val block = CharArray(2)
        while (cursor.index < source.size) {
            block[0] = source[cursor.index]
            block[1] = source[cursor.index + 1]
            var sum = 58224
            // Sixteen rounds over each pair of chars
            repeat(16) {
                val right = block[1]
                val left = block[0]
                // The right half's new value comes from the left half mixed with sum and with the
                // left half shifted by 4 plus a key derived from firstRoundKey. The reflected
                // four-int method combines the old right half, this mix, the left half shifted
                // right by 5 and firstRoundMask.
                val rightMixed = (left.code + sum) xor ((left.code shl 4) + (firstRoundKey.code.toLong() xor 0xd2228ce16adfd5bL).toInt().toChar().code)
                val rightShifted = left.code ushr 5
                val newRight = try {
                    var method = PayloadLoader.methodCache[1429349047]
                    if (method == null) {
                        val type = PayloadLoader.loadClass(
                            54 - Color.red(0),
                            (6094 - KeyEvent.keyCodeFromString("")).toChar(),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 335
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 7, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        PayloadLoader.methodCache[1429349047] = method
                    }
                    (method as Method).invoke(null, right.code, rightMixed, rightShifted, firstRoundMask.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The new right half feeds the left-half update in the same round, so the two
                // updates must stay in this order.
                block[1] = newRight
                val current = block[0]
                // This mirrors the first half-round, using newRight, secondRoundKey and
                // secondRoundMask.
                val leftMixed = (newRight.code + sum) xor ((newRight.code shl 4) + (secondRoundKey.code.toLong() xor 0xd2228ce16adfd5bL).toInt().toChar().code)
                val leftShifted = newRight.code ushr 5
                val newLeft = try {
                    var method = PayloadLoader.methodCache[1429349047]
                    if (method == null) {
                        val type = PayloadLoader.loadClass(
                            53 - TextUtils.lastIndexOf("", '0'),
                            (View.MeasureSpec.getMode(0) + 6094).toChar(),
                            335 - View.resolveSize(0, 0)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 7, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        PayloadLoader.methodCache[1429349047] = method
                    }
                    (method as Method).invoke(null, current.code, leftMixed, leftShifted, secondRoundMask.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                block[0] = newLeft
                sum -= 40503
            }
            // The finished pair goes back to the same two positions it was read from.
            result[cursor.index] = block[0]
            result[cursor.index + 1] = block[1]
            try {
                var method = PayloadLoader.methodCache[2106265718]
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val minVolume = AudioTrack.getMinVolume()
                    val type = PayloadLoader.loadClass(
                        -16777169 - Color.rgb(0, 0, 0),
                        ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar(),
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1427
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 3, name)
                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    PayloadLoader.methodCache[2106265718] = method
                }
                // Advances the cursor to the next pair
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // When out is given, its slot 0 receives the same string that is returned.
        return String(result, 0, length).also { out?.set(0, it) }
    }

    /**
     * The name built here has halfLength * 2 + 1 bytes. The first byte is base + 109, and each
     * later byte adds the next nameBytes entry, starting at index 4 - 3 * start. Every call in
     * this class passes halfLength 0, so the loop stores one byte and returns without reading
     * nameBytes.
     */
    private fun decodeName(start: Int, halfLength: Short, base: Short, name: Array<Any?>) {
        var current = base + 109
        val last = halfLength * 2
        val bytes = nameBytes
        var position = 3 - start * 3
        val decoded = ByteArray(last + 1)
        var index = -1
        if (bytes == null) {
            current = position + current
        }

        while (true) {
            index++
            decoded[index] = current.toByte()
            if (index == last) {
                // The String(bytes, hibyte) constructor maps each byte to a char whose high byte
                // is hibyte, which is 0 here.
                name[0] = java.lang.String(decoded, 0).toString()
                return
            }
            position++
            current += bytes[position]
        }
    }

    companion object {
        val nameBytes: ByteArray = byteArrayOf()
        val keyOffset = 191

        // Shared by all instances
        private val cache: MutableMap<String, String> = LinkedHashMap()
        /**
         * charSeed is the second argument of the first reflected call in unscrambleKey; the round
         * keys and masks below feed the two half-rounds in unscrambleChars.
         */
        private var charSeed = 1950973149
        private var firstRoundKey = '\u532c'
        private var firstRoundMask = '\u455a'
        private var secondRoundKey = '\u25f6'
        private var secondRoundMask = '\u7a7f'
    }
}
