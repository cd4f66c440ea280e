/*
 * Holds one device subject record that Gson fills from the JSON keys subject_id, subject_entity,
 * subject_alias and subject_auth_status, and exposes it through getters, destructuring components,
 * copy, equals, hashCode and toString. Most members also advance two shared static counters in the
 * companion object, each by adding a constant and reducing modulo 128, so calls on any instance
 * change state that all instances see. toString builds its label text at run time through
 * decodeEncodedString. That function resolves helper methods reflectively through PayloadLoader,
 * caches them in PayloadLoader.methodCache, and gets their names from decodeEncodedBytes over the
 * subjectThree table. The companion init block fills that table and seeds the counters before any
 * instance member runs.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.mobileEnablement.displayCard.cipher.CharState
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import java.lang.reflect.Method
import java.util.Arrays

/**
 * All four constructor values are private and non-null, and the public surface reads them only
 * through the members below; the JSON key for each one comes from its SerializedName annotation,
 * not from the Kotlin name.
 */
class DeviceSubject(
    @SerializedName("subject_id") private val subjectIdValue : String,
    @SerializedName("subject_entity") private val subjectEntityValue : String,
    @SerializedName("subject_alias") private val subjectAliasValue : String,
    @SerializedName("subject_auth_status") private val subjectAuthStatusValue : Array<String>
) {

    // Subject id
    val subjectId: String
        get() {
            // With subjectTwoOne at its seeded 0, i is 13, so subjectTwoTwo becomes 13 and then 31
            // after the second step; the returned id does not depend on either counter.
            val i = subjectTwoOne + 13
            val j = i % 128
            subjectTwoTwo = j
            val parity = i % 2
            val result = subjectIdValue
            val k = subjectTwoOne + 31
            subjectTwoTwo = k % 128
            val parity2 = k % 2
            return result
        }

    // Subject entity
    val subjectEntity: String
        get() {
            // This getter reads subjectTwoTwo and writes subjectTwoOne, the reverse of subjectId;
            // from the seeded subjectTwoTwo of 1, subjectTwoOne becomes 76 and then 48.
            val i = subjectTwoTwo + 75
            val j = i % 128
            subjectTwoOne = j
            val parity = i % 2
            val result = subjectEntityValue
            val k = subjectTwoTwo + 47
            subjectTwoOne = k % 128
            val parity2 = k % 2
            return result
        }

    // Subject alias
    val subjectAlias: String
        get() {
            // From the seeded subjectTwoTwo of 1, i is 62, so subjectTwoOne becomes 62 and parity
            // is 0.
            val i = subjectTwoTwo + 61
            val j = i % 128
            subjectTwoOne = j
            val parity = i % 2
            val result = subjectAliasValue
            if (parity != 0) {
                val trap = 32 / 0
            }
            return result
        }

    // Subject auth statuses
    val subjectAuthStatus: Array<String>
        get() {
            // From the seeded subjectTwoOne of 0, subjectTwoTwo becomes 21 and then 43, and k is
            // 43.
            val i = subjectTwoOne + 21
            val j = i % 128
            subjectTwoTwo = j
            val parity = i % 2
            // This is the array reference held by the object, not a copy, so a caller that changes
            // its elements changes this subject and any copy that shares the array.
            val result = subjectAuthStatusValue
            val k = subjectTwoOne + 43
            subjectTwoTwo = k % 128
            if (k % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

    /**
     * component1 to component4 support destructuring such as val (id, entity, alias, statuses) =
     * subject, and they return the same backing values as the getters; here the second step builds
     * on j rather than re-reading the field, so from 0 the counters go to 125 and then 176 % 128 =
     * 48.
     */
    operator fun component1(): String {
        val i = subjectTwoOne + 125
        val j = i % 128
        subjectTwoTwo = j
        val parity = i % 2
        val result = subjectIdValue
        val k = j + 51
        subjectTwoOne = k % 128
        val parity2 = k % 2
        return result
    }

    /**
     * Both writes go to subjectTwoOne, so the second overwrites the first; from a subjectTwoTwo of
     * 1, the first write gives 56 and the second gives 68.
     */
    operator fun component2(): String {
        val i = subjectTwoTwo + 55
        subjectTwoOne = i % 128
        val parity = i % 2
        val result = subjectEntityValue
        val k = subjectTwoTwo + 67
        subjectTwoOne = k % 128
        val parity2 = k % 2
        return result
    }

    /**
     * From subjectTwoOne 0, subjectTwoTwo becomes 115, then subjectTwoOne becomes (115 + 69) % 128
     * = 56.
     */
    operator fun component3(): String {
        val i = subjectTwoOne + 115
        val j = i % 128
        subjectTwoTwo = j
        val parity = i % 2
        val result = subjectAliasValue
        val k = j + 69
        subjectTwoOne = k % 128
        val parity2 = k % 2
        return result
    }

    /**
     * The counter is checked before the array is read; j then grows by 13, so from 0 subjectTwoTwo
     * is 63 and subjectTwoOne ends at 76.
     */
    operator fun component4(): Array<String> {
        val i = subjectTwoOne + 63
        var j = i % 128
        subjectTwoTwo = j
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        val result = subjectAuthStatusValue
        j += 13
        subjectTwoOne = j % 128
        val parity = j % 2
        return result
    }

    /**
     * Mirrors a data class copy: each omitted argument keeps this object's value. The default auth
     * status is the same array reference, so the new subject shares that array unless a new one is
     * passed.
     */
    fun copy(
        subjectId: String = this.subjectIdValue,
        subjectEntity: String = this.subjectEntityValue,
        subjectAlias: String = this.subjectAliasValue,
        subjectAuthStatus: Array<String> = this.subjectAuthStatusValue
    ): DeviceSubject {
        val subject = DeviceSubject(subjectId, subjectEntity, subjectAlias, subjectAuthStatus)
        val i = subjectTwoOne + 51
        subjectTwoTwo = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return subject
    }

    /**
     * The three strings are compared by value through Kotlin's != (which calls equals), checked in
     * the order id, entity, alias, status. The first mismatch returns false, and a mismatched id
     * returns without touching the counters.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            val i = subjectTwoTwo + 35
            val j = i % 128
            subjectTwoOne = j
            val parity = i % 2
            return true
        }
        if (other !is DeviceSubject) {
            val i = subjectTwoTwo + 113
            val j = i % 128
            subjectTwoOne = j
            val parity = i % 2
            return false
        }
        val sub: DeviceSubject = other as DeviceSubject
        if (subjectIdValue != sub.subjectIdValue) {
            return false
        }
        if (subjectEntityValue != sub.subjectEntityValue) {
            val i = subjectTwoOne + 95
            subjectTwoTwo = i % 128
            if (i % 2 == 0) {
                throw NullPointerException()
            }
            return false
        }
        if (subjectAliasValue != sub.subjectAliasValue) {
            val i = subjectTwoTwo + 45
            val j = i % 128
            subjectTwoOne = j
            val parity = i % 2
            val k = j + 71
            subjectTwoTwo = k % 128
            if (k % 2 == 0) {
                throw NullPointerException()
            }
            return false
        }

        // Arrays are compared by reference
        if (subjectAuthStatusValue != sub.subjectAuthStatusValue) {
            val i = subjectTwoOne + 59
            val j = i % 128
            subjectTwoTwo = j
            val parity = i % 2
            return false
        }
        // Reaching this point means all four fields matched, with the array matched by identity.
        val z = true
        val i2 = subjectTwoOne + 77
        val j2 = i2 % 128
        subjectTwoTwo = j2
        val parity2 = i2 % 2
        return z
    }

    /**
     * Combines the four fields with the usual multiply-by-31 scheme, and Int overflow wraps
     * silently.
     */
    override fun hashCode(): Int {
        val i = subjectTwoOne + 77
        val j = i % 128
        subjectTwoTwo = j
        val parity = i % 2
        // Hash of the Object
        var result = this.subjectIdValue
        var hashCode = result.hashCode()
        // For field hashes a, b, c and d the result is ((a*31 + b)*31 + c)*31 + d. Arrays.hashCode
        // hashes the array contents, so subjects holding distinct arrays with equal elements are
        // unequal under equals yet share a hash, which the hashCode contract allows.
        val hasParams = (((((hashCode * 31) + this.subjectEntityValue.hashCode()) * 31) + this.subjectAliasValue.hashCode()) * 31) + Arrays.hashCode(
            this.subjectAuthStatusValue
        )
        val i2 = subjectTwoOne + 87
        subjectTwoTwo = i2 % 128
        if (i2 % 2 == 0) {
            throw NullPointerException()
        }
        return hasParams
    }

    override fun toString(): String {
        // Each label comes from its own decodeEncodedString call: the length, offset and rotation
        // come from platform calls, and reverse is always true.
        val i1 = TextUtils.lastIndexOf("", '0') + 25
        val i2 = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 249
        val i3 = (ViewConfiguration.getLongPressTimeout() shr 16) + 15
        val out = arrayOfNulls<Any>(1)
        decodeEncodedString("", i1, i2, true, i3, out)
        // intern makes repeated toString calls share one String instance for each label instead of
        // keeping fresh copies.
        val s = (out[0] as String).intern()
        val subjectIdValue = this.subjectIdValue
        val i4 = 16 - Color.blue(0)
        val i5 = Color.blue(0) + 247
        val i6 = 5 - Color.green(0)
        val out2 = arrayOfNulls<Any>(1)
        decodeEncodedString("", i4, i5, true, i6, out2)
        val s2 = (out2[0] as String).intern()
        val subjectEntityValue = this.subjectEntityValue
        val i7 = Color.blue(0) + 15
        val i8 = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 243
        val i9 = View.MeasureSpec.makeMeasureSpec(0, 0) + 11
        val out3 = arrayOfNulls<Any>(1)
        decodeEncodedString("", i7, i8, true, i9, out3)
        val s3 = (out3[0] as String).intern()
        val subjectAliasValue = this.subjectAliasValue
        val i10 = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 20
        val i11 = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 248
        val i12 = TextUtils.indexOf("", '0', 0) + 3
        val out4 = arrayOfNulls<Any>(1)
        decodeEncodedString("", i10, i11, true, i12, out4)
        val s4 = (out4[0] as String).intern()
        // Arrays.toString renders the statuses in bracketed, comma-separated form, so an array of
        // "x" and "y" appears as [x, y].
        val subjectAuthStatusValue = Arrays.toString(this.subjectAuthStatusValue)
        val s5 = ""
        // Labels and values alternate in a fixed order: label, id, label, entity, label, alias,
        // label, statuses.
        val result = s + subjectIdValue + s2 + subjectEntityValue + s3 + subjectAliasValue + s4 + subjectAuthStatusValue + s5
        val i13 = subjectTwoTwo + 13
        subjectTwoOne = i13 % 128
        if (i13 % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    companion object {
        /**
         * A public static byte table, read by decodeEncodedBytes when it builds the reflective
         * method names; it is assigned in InitializeSubjectTable.
         */
        @JvmField
        var subjectThree: ByteArray? = null
        /**
         * Exposed to Java as a static field and set to 113 by InitializeSubjectTable.
         */
        @JvmField
        var subjectFour: Int = 0

        // Counters advanced by the accessors and decoders
        private var subjectOne: Int = 0
        /**
         * subjectOne and subjectTwo are the pair touched by the decoders, while subjectTwoOne and
         * subjectTwoTwo are the pair touched by the instance members.
         */
        private var subjectTwo: Int = 0
        private var subjectTwoOne: Int = 0
        private var subjectTwoTwo: Int = 0

        // Key passed to the reflective character decoder
        private var subjectTwoThree: Int = 0

        /**
         * The companion initializes when DeviceSubject is first loaded, so the table and the seeds
         * are in place before any accessor or toString runs; the table is filled first.
         */
        init {
            DeviceSubject.InitializeSubjectTable()
            DeviceSubject.subjectOne = 0
            DeviceSubject.subjectTwo = 1
            DeviceSubject.subjectTwoOne = 0
            DeviceSubject.subjectTwoTwo = 1
            DeviceSubject.subjectTwoThree = 1950973148
        }

        /**
         * Marked JvmStatic so Java callers can invoke it as
         * DeviceSubject.InitializeSubjectTable(); calling it again replaces the table reference
         * and resets subjectFour.
         */
        @JvmStatic
        fun InitializeSubjectTable() {
            subjectThree = byteArrayOf()
            subjectFour = 113
        }

        // Decodes an embedded string into objectArray[0] through reflectively resolved helper methods
        private fun decodeEncodedString(
            input: String,
            length: Int,
            offset: Int,
            reverse: Boolean,
            rotation: Int,
            objectArray: Array<Any?>
        ) {
            // The decoder's counter is updated before any character work; with subjectOne at 0,
            // start is 91.
            val start = subjectOne + 91
            subjectTwo = start % 128
            if (start % 2 == 0) {
                throw NullPointerException()
            }
            val inputArray = input.toCharArray()
            val charState = CharState()
            // pieces always has exactly length slots, and the result string takes its size from
            // length, not from the input.
            var pieces = CharArray(length)
            charState.index = 0
            // The loop body never increments charState.index itself; the second reflective call
            // below must advance it, or the loop would not end.
            while (charState.index < length) {
                charState.current = inputArray[charState.index]
                // Each character code is shifted by offset before the keyed helper runs; for
                // example, a code of 100 with an offset of 249 gives 349.
                pieces[charState.index] = (offset + charState.current.code).toChar()
                val position = charState.index
                val shifted = pieces[position]
                val key = subjectTwoThree
                val decoded = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = shifted.code
                    // The helper is looked up in a shared cache by an integer id. Only on a miss
                    // is its class loaded through PayloadLoader and its name built by
                    // decodeEncodedBytes, and later calls reuse the cached Method. It takes two
                    // primitive ints, returns a Char, and is invoked with a null receiver, so it
                    // must be static.
                    var method = PayloadLoader.methodCache[138400530]
                    if (method == null) {
                        val sizeOffset = View.getDefaultSize(0, 0) + 47
                        val gravityChar = Gravity.getAbsoluteGravity(0, 0).toChar()
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val loaded = PayloadLoader.loadClass(
                            sizeOffset, gravityChar,
                            1138 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                        ) as Class<*>
                        val b1: Byte = 0
                        val b2 = (b1 + 1).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeEncodedBytes(b1.toInt(), b2.toShort(), (b2 - 1).toByte(), nameHolder)
                        method = loaded.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        PayloadLoader.methodCache.put(138400530, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the target throws in InvocationTargetException;
                    // rethrowing the cause surfaces the helper's own exception, and a throwable
                    // without a cause is rethrown unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                pieces[position] = decoded
                // Advances charState.index
                try {
                    // The same CharState is passed as both Object arguments, so the helper reads
                    // and updates the one shared index.
                    val args = arrayOf<Any?>(charState, charState)
                    var method = PayloadLoader.methodCache[1026471188]
                    if (method == null) {
                        val priorityOffset = 47 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val loaded = PayloadLoader.loadClass(
                            priorityOffset,
                            ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 46730).toChar(),
                            TextUtils.getCapsMode("", 0, 0) + 1660
                        ) as Class<*>
                        val b1: Byte = 0
                        val b2 = b1
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeEncodedBytes(b1.toInt(), b2.toShort(), b2, nameHolder)
                        method = loaded.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        PayloadLoader.methodCache.put(1026471188, method)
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
            // Rotates the decoded characters left by rotation places. With length 5 and abcde, a
            // rotation of 2 first places ab at slots 3 to 4, then cde at slots 0 to 2, which gives
            // cdeab. A rotation larger than length makes System.arraycopy throw
            // IndexOutOfBoundsException.
            if (rotation > 0) {
                val i21 = subjectOne + 1
                subjectTwo = i21 % 128
                val i22 = i21 % 2
                charState.rotation = rotation
                val copyOfPieces = CharArray(length)
                System.arraycopy(pieces, 0, copyOfPieces, 0, length)
                System.arraycopy(copyOfPieces, 0, pieces, length - charState.rotation, charState.rotation)
                val shift = charState.rotation
                System.arraycopy(copyOfPieces, shift, pieces, 0, length - shift)
            }
            if (reverse) {
                val reversed = CharArray(length)
                charState.index = 0
                while (charState.index < length) {
                    val i23 = subjectOne + 61
                    subjectTwo = (i23 % 128)
                    if (i23 % 2 == 0) {
                        reversed[charState.index] = pieces[charState.index * length]
                        try {
                            val args = arrayOf<Any?>(charState, charState)
                            var method = PayloadLoader.methodCache[1026471188]
                            if (method == null) {
                                val fadeOffset = 47 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                val minVolume = AudioTrack.getMinVolume()
                                val loaded = PayloadLoader.loadClass(
                                    fadeOffset,
                                    ((if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 46731).toChar(),
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1660
                                ) as Class<*>
                                val b1: Byte = 0
                                val b2 = b1
                                val nameHolder = arrayOfNulls<Any>(1)
                                decodeEncodedBytes(b1.toInt(), b2.toShort(), b2, nameHolder)
                                method = loaded.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                                PayloadLoader.methodCache.put(1026471188, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    } else {
                        // This writes the characters in reverse order; with length 5, index 0
                        // reads slot 4 and index 4 reads slot 0.
                        reversed[charState.index] = pieces[(length - charState.index) - 1]
                        try {
                            val args = arrayOf<Any?>(charState, charState)
                            var method = PayloadLoader.methodCache[1026471188]
                            if (method == null) {
                                val loaded = PayloadLoader.loadClass(
                                    View.combineMeasuredStates(0, 0) + 47,
                                    (46731 - TextUtils.getTrimmedLength("")).toChar(),
                                    1660 - TextUtils.getOffsetBefore("", 0)
                                ) as Class<*>
                                val b1: Byte = 0
                                val b2 = b1
                                val nameHolder = arrayOfNulls<Any>(1)
                                decodeEncodedBytes(b1.toInt(), b2.toShort(), b2, nameHolder)
                                method = loaded.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                                PayloadLoader.methodCache.put(1026471188, method)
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
                }
                // The reversed buffer replaces pieces, so the string built below reflects both the
                // rotation and the reversal.
                pieces = reversed
            }
            objectArray[0] = String(pieces)
        }

        // Builds a string from the byte table into outputArray[0]
        private fun decodeEncodedBytes(count: Int, base: Short, tableStart: Byte, outputArray: Array<Any?>) {
            // Builds the output as a running sum: the first byte is 110 - base, and each later
            // byte adds the next table entry. For a count of n it writes 3n + 1 bytes, reading
            // table entries from tableStart * 3 + 4 onward; a count of 1 writes 4 bytes and reads
            // 3 entries.
            var value = 110 - base
            val lastIndex = count * 3
            val table = subjectThree
            var tableIndex = tableStart * 3 + 4
            val bytes = ByteArray(lastIndex + 1)
            var i = -1
            if (table == null) {
                value += tableIndex
                tableIndex++
                i = -1
            }
            while (true) {
                i++
                bytes[i] = value.toByte()
                if (i == lastIndex) {
                    // This String constructor uses 0 as the high byte, so each output char is just
                    // the low 8 bits of one byte (0 to 255), with no charset decoding.
                    outputArray[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // value stays an Int while it accumulates; only the low 8 bits survive the
                // toByte() conversion when each byte is stored.
                value += table!![tableIndex]
                tableIndex++
            }
        }
    }

}
