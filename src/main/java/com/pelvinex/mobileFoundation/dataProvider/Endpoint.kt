/*
 * Defines Endpoint, a value type whose equality and hash rest on url alone and whose toString
 * builds its text around a prefix decoded at runtime. The private companion holds shared decode
 * state that its init block sets once. toString calls decryptString, which maps each source
 * element through a lookup table built by transformChar and shifts it by a rotation from
 * transformKey. These two helpers and advanceIndex each resolve a static method reflectively
 * through PayloadLoader on first use, cache it in PayloadLoader.objectCache under a fixed key, and
 * reuse it afterwards.
 */
package com.pelvinex.mobileFoundation.dataProvider

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.displayCard.decode.ArrayDecodeState
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import java.lang.reflect.Method

/**
 * Represents a data request endpoint
 *
 * @property url the URL of the endpoint
 */
data class Endpoint(val url: String) {

    /**
     * Property initializers run in textual order before the init block, so these defaults are
     * overwritten there; initTables must run before decodeName is used, because decodeName reads
     * table.
     */
    private companion object {
        var table: ByteArray? = null
        var seed: Int = 0
        var legacyMode: Boolean = false
        var reverseMode: Boolean = false
        var keyOffset: Int = 0
        var charTable: CharArray? = null

        init {
            initTables()
            legacyMode = true
            reverseMode = true
            keyOffset = 736383702
            charTable = charArrayOf()
        }

        /**
         * Decodes an encoded string into outputContainer[0], reading from the byte, char or int source
         * depending on the configured mode.
         */
        private fun decryptString(offset: Int, charSource: String?, intSource: IntArray?, byteSource: String?, outputContainer: Array<Any?>) {
            // ISO_8859_1 maps each char to one byte, but Kotlin bytes are signed, so chars above
            // 127 become negative before offset is added to them.
            val keyBytesIso = byteSource?.toByteArray(Charsets.ISO_8859_1)
            val charArray = charSource?.toCharArray()
            val nextA = ArrayDecodeState()
            // The lookup table is rebuilt on every call by passing each charTable entry through
            // transformChar into a new array; charTable itself is left unchanged.
            var lookupEntries = charTable
            if (lookupEntries != null) {
                val newChars = CharArray(lookupEntries.size)
                var loopCounter = 0
                while (loopCounter < lookupEntries.size) {
                    newChars[loopCounter] = transformChar(lookupEntries[loopCounter].code)
                    loopCounter++
                }
                lookupEntries = newChars
            }

            val rotation = transformKey(keyOffset)
            // legacyMode is set to true in init and the shown code never changes it, so this byte
            // branch is the one taken and the other two are not reached from here.
            if (legacyMode) {
                nextA.length = keyBytesIso!!.size
                val reversedChars = CharArray(nextA.length)
                nextA.index = 0
                // Reads the source backwards: for a length of 3, output slot 0 takes byte 2 and
                // slot 2 takes byte 0. Each output char is the table entry at byte plus offset,
                // minus rotation.
                while (nextA.index < nextA.length) {
                    val srcIdx = keyBytesIso[nextA.length - 1 - nextA.index] + offset
                    reversedChars[nextA.index] = (lookupEntries!![srcIdx].code - rotation).toChar()
                    // The loop depends on this reflective call to move nextA.index forward; the
                    // int branch below increments the index directly instead.
                    advanceIndex(nextA)
                }
                outputContainer[0] = String(reversedChars)
                return
            }
            // Uses the same reversed mapping as above, but subtracts offset from each char code
            // instead of adding it to a byte.
            if (reverseMode) {
                nextA.length = charArray!!.size
                val transformedChars = CharArray(nextA.length)
                nextA.index = 0
                while (nextA.index < nextA.length) {
                    val srcChar = charArray[nextA.length - 1 - nextA.index].code - offset
                    transformedChars[nextA.index] = (lookupEntries!![srcChar].code - rotation).toChar()
                    advanceIndex(nextA)
                }
                outputContainer[0] = String(transformedChars)
                return
            }
            nextA.length = intSource!!.size
            val intDecodedChars = CharArray(nextA.length)
            nextA.index = 0
            while (nextA.index < nextA.length) {
                val srcInt = intSource[nextA.length - 1 - nextA.index] - offset
                intDecodedChars[nextA.index] = (lookupEntries!![srcInt].code - rotation).toChar()
                nextA.index = nextA.index + 1
            }
            outputContainer[0] = String(intDecodedChars)
        }

        private fun transformChar(value: Int): Char {
            try {
                // The resolved Method is cached under a fixed key, so building the class and
                // decoding the name happen only on a call that finds no cached entry.
                var methodRef: Any? = PayloadLoader.objectCache[1645692776]
                if (methodRef == null) {
                    val dynamicClass = PayloadLoader.buildObject(
                        47 - KeyEvent.keyCodeFromString(""),
                        (TextUtils.lastIndexOf("", '0', 0) + 47810).toChar(),
                        Drawable.resolveOpacity(0, 0) + 1613
                    ) as Class<*>

                    val firstByte: Byte = 0
                    val secondByte = firstByte
                    val thirdByte = (secondByte - 1).toByte()
                    val nameHolder = arrayOfNulls<Any>(1)
                    // With a length of 0, decodeName writes a one-byte name and returns before it
                    // reads table.
                    decodeName(firstByte.toInt(), secondByte.toShort(), thirdByte, nameHolder)
                    methodRef = dynamicClass.getMethod(nameHolder[0] as String, Int::class.java)
                    PayloadLoader.objectCache.put(1645692776, methodRef)
                }
                return (methodRef as Method).invoke(null, value) as Char
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException, so rethrowing the cause surfaces the original
                // exception to callers.
                throw (e.cause ?: e)
            }
        }

        private fun transformKey(value: Int): Int {
            try {
                // Follows the same lookup, build and cache pattern as transformChar, under its own
                // key, and returns an Int rotation.
                var methodRef: Any? = PayloadLoader.objectCache[653101950]
                if (methodRef == null) {
                    val dynamicClass = PayloadLoader.buildObject(
                        47 - Color.red(0),
                        ((ViewConfiguration.getEdgeSlop() shr 16) + 26299).toChar(),
                        KeyEvent.normalizeMetaState(0) + 1753
                    ) as Class<*>
                    val byteCode: Byte = 0
                    val incremented = (byteCode + 1).toByte()
                    val nameHolder = arrayOfNulls<Any>(1)
                    decodeName(byteCode.toInt(), incremented.toShort(), (-incremented).toByte(), nameHolder)
                    methodRef = dynamicClass.getMethod(nameHolder[0] as String, Int::class.java)
                    PayloadLoader.objectCache.put(653101950, methodRef)
                }
                return (methodRef as Method).invoke(null, value) as Int
            } catch (e: Throwable) {
                throw (e.cause ?: e)
            }
        }

        private fun advanceIndex(state: ArrayDecodeState) {
            try {
                var methodRef: Any? = PayloadLoader.objectCache[274625570]
                if (methodRef == null) {
                    val dynamicClass = PayloadLoader.buildObject(
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 47,
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                        TextUtils.indexOf("", "") + 2601
                    ) as Class<*>
                    methodRef = dynamicClass.getMethod("", Any::class.java, Any::class.java)
                    PayloadLoader.objectCache.put(274625570, methodRef)
                }
                (methodRef as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw (e.cause ?: e)
            }
        }

        private fun initTables() {
            table = byteArrayOf()
            seed = 154
        }

        /**
         * Writes size = length*2+1 bytes. The first byte is the starting value, and each later
         * byte adds the next table byte at an increasing position. The buffer is returned in
         * states[0] as an ISO_8859_1 string.
         */
        private fun decodeName(length: Int, shortSeed: Short, byteSeed: Byte, states: Array<Any?>) {
            val size = length * 2 + 1
            var position = byteSeed + 4
            var value = shortSeed * 2 + 119
            val source = table
            val buffer = ByteArray(size)
            if (source == null) {
                value += position
            }
            var index = 0
            while (true) {
                buffer[index++] = value.toByte()
                if (index == size) {
                    states[0] = String(buffer, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += source!![position]
            }
        }
    }

    /**
     * Equality uses url only, matching the data class's single property; hashCode must keep using
     * the same field so that equal endpoints hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Endpoint) {
            return false
        }
        return url == other.url
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    /**
     * Builds the text as a decoded prefix, then url, then a closing parenthesis. The prefix is
     * interned, so repeated calls share one String instance for it.
     */
    override fun toString(): String {
        val outputArray: Array<Any?> = arrayOfNulls(1)
        // The result comes back through the one-slot array; only the byte source is supplied,
        // which matches the branch that legacyMode selects.
        decryptString((ViewConfiguration.getLongPressTimeout() shr 16) + 127, null, null, "", outputArray)
        return (outputArray[0] as String).intern() + url + ")"
    }
}
