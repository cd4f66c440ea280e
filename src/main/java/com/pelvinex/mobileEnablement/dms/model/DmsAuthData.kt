/*
 * Holds the three strings of a DMS authentication exchange, named for JSON through Gson
 * annotations, and compares, hashes and prints them by value. toString builds each field's label
 * at run time with decodeString, which turns an encoded string into text. For every character from
 * index 4 on, decodeString calls two helper methods found by reflection. Their classes come from
 * PayloadLoader.resolveClass and their names from decodeName, and each found Method is kept in
 * PayloadLoader.methodCache under a fixed key, so later calls skip the lookup.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.mobileEnablement.displayCard.cipher.CharCipher
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import java.io.Serializable
import java.lang.reflect.Method

data class DmsAuthData constructor(
    @SerializedName("nonce")
    val nonce: String,
    @SerializedName("server_nonce")
    val serverNonce: String,
    @SerializedName("mac_tag")
    val macTag: String
) : Serializable {
    companion object {
        /**
         * Table that decodeName reads; it is public and mutable, so any code can replace it before
         * a lookup runs.
         */
        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()

        /**
         * Only its lowest bit is used, as the seed for the first helper's name lookup.
         */
        @JvmField
        var nameSeed: Int = 23

        /**
         * Used twice: XORed with a second constant to key CharCipher.transform, and passed
         * unchanged as the third argument of every call to the first helper.
         */
        private val cipherKey = 8267229022756782683L

        // Decodes an encoded string; the helper methods used per character are looked up reflectively and cached.
        private fun decodeString(encoded: String?, variant: Int, result: Array<Any?>) {
            val chars = encoded?.toCharArray()
            val cipher = CharCipher()
            val decoded = CharCipher.transform(cipherKey xor 0xf5cd30080ba53f56uL.toLong(), chars, variant)
            cipher.position = 4
            // Nothing in this loop's own code changes cipher.position; only the second helper,
            // which receives cipher as both arguments, can move it.
            while (cipher.position < decoded.size) {
                // offset is the index of this character in the returned text, which drops the four
                // leading characters.
                cipher.offset = cipher.position - 4
                val target = cipher.position
                // Each character past the first four is XORed with one of those four, chosen by
                // position % 4; for example, position 9 mixes with index 1.
                val mixed = (decoded[cipher.position].code xor decoded[cipher.position % 4].code).toLong()
                val offset = cipher.offset.toLong()
                val key = cipherKey
                val charValue = try {
                    val args = arrayOf<Any?>(mixed, offset, key)
                    // The class and method are resolved only when the cache has no entry for this
                    // key.
                    var method: Any? = PayloadLoader.methodCache[-1198817668]
                    if (method == null) {
                        val holder = PayloadLoader.resolveClass(
                            ImageFormat.getBitsPerPixel(0) + 47,
                            (46912 - Color.green(0)).toChar(),
                            1090 - TextUtils.lastIndexOf("", '0')
                        ) as Class<*>
                        // With nameSeed 23, first is 1 and second is 0, so decodeName gets seed 1
                        // and both factors 0.
                        val first = (nameSeed and 1).toByte()
                        val second = (first - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toShort(), second.toInt(), second.toInt(), name)
                        method = holder.getMethod(
                            name[0] as String,
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE
                        )
                        PayloadLoader.methodCache[-1198817668] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the helper throws in InvocationTargetException;
                    // rethrowing its cause surfaces the helper's own exception, and any other
                    // failure is rethrown as is.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decoded[target] = charValue
                try {
                    val args = arrayOf<Any?>(cipher, cipher)
                    var method: Any? = PayloadLoader.methodCache[-770973913]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val holder = PayloadLoader.resolveClass(
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 55,
                            (6094 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                            ExpandableListView.getPackedPositionGroup(0L) + 335
                        ) as Class<*>
                        // Seed and both factors are 0 for this lookup.
                        val first: Byte = 0
                        val second = first
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toShort(), second.toInt(), second.toInt(), name)
                        method = holder.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        PayloadLoader.methodCache[-770973913] = method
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
            // The four leading characters act only as mixing keys and are left out of the result.
            result[0] = String(decoded, 4, decoded.size - 4)
        }

        // Builds a method name from the encoded name table.
        private fun decodeName(seed: Short, lengthFactor: Int, offsetFactor: Int, result: Array<Any?>) {
            // The output is 1 - 2*lengthFactor bytes long. Both callers pass lengthFactor 0, so
            // out holds one byte, last is 0, and the loop returns after its first write without
            // reading source.
            var index = 3 - offsetFactor * 3
            val doubled = lengthFactor * 2
            val source = nameBytes
            var value = 68 - seed * 3
            val out = ByteArray(1 - doubled)
            val last = 0 - doubled
            val pos0 = 0
            var pos = pos0
            // When the table is null, the first byte is index - last and no longer depends on
            // seed.
            if (source == null) {
                value = -last + index
            }
            while (true) {
                out[pos] = value.toByte()
                if (pos == last) {
                    result[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                index++
                pos++
                value = -source!![index] + value
            }
        }
    }

    /**
     * Compares the fields in declaration order and stops at the first mismatch; this must stay
     * consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DmsAuthData) {
            return false
        }
        if (nonce != other.nonce) {
            return false
        }
        if (serverNonce != other.serverNonce) {
            return false
        }
        return macTag == other.macTag
    }

    override fun hashCode(): Int {
        val nonce1 = nonce
        val serverNonce1 = serverNonce
        val macTag1 = macTag
        // Combines the field hashes with multiplier 31; for example, hashes 1, 2 and 3 give
        // (1*31+2)*31+3 = 1026.
        return (nonce1.hashCode() * 31 + serverNonce1.hashCode()) * 31 + macTag1.hashCode()
    }

    override fun toString(): String {
        val complexToFloat = TypedValue.complexToFloat(0)
        // Each variant is the sign of a framework call's result plus one, so -1, 0 and 1 become 0,
        // 1 and 2.
        val nonceVariant = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1
        val nonceLabel = arrayOfNulls<Any>(1)
        // The label text comes from decoding, not from the property names.
        decodeString("", nonceVariant, nonceLabel)
        val nonceText = (nonceLabel[0] as String).intern()
        val nonce1 = nonce
        val serverNonceVariant = View.resolveSizeAndState(0, 0, 0) + 1
        val serverNonceLabel = arrayOfNulls<Any>(1)
        decodeString("", serverNonceVariant, serverNonceLabel)
        val serverNonceText = (serverNonceLabel[0] as String).intern()
        val serverNonce1 = serverNonce
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val macTagVariant = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 1
        val macTagLabel = arrayOfNulls<Any>(1)
        decodeString("", macTagVariant, macTagLabel)
        // Produces each decoded label followed by its field's value, in declaration order.
        return nonceText + nonce1 + serverNonceText + serverNonce1 + (macTagLabel[0] as String).intern() + macTag + ""
    }
}
