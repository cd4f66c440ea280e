/*
 * Holds the fields of a device-login request, which Gson maps to snake_case JSON keys, and builds
 * its text form from labels produced by a reflective character decoder. toString calls
 * decodeString once per label. decodeString finds four helper methods by reflection and caches
 * each Method in PayloadLoader.objectCache under a fixed int key. The names of those methods come
 * from decodeTable, which reads the shared stringTable that initTable fills when the companion
 * loads. hashCode hashes both array fields by content through Arrays.hashCode.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.mobileEnablement.displayCard.cipher.CipherState
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import java.io.Serializable
import java.lang.reflect.Method
import java.util.Arrays

data class LoginDeviceRequest(
  @SerializedName("grant_type")
  val grantType: String? = null,
  @SerializedName("assertion")
  val assertion: String? = null,
  @SerializedName("response_types")
  val responseTypes: Array<String>? = null,
  @SerializedName("response_type")
  val responseType: String? = null,
  @SerializedName("response_mode")
  val responseMode: Array<String>? = null,
  @SerializedName("software_statement")
  val softwareStatement: String? = null,
) : Serializable {
  /**
   * Shared decoder state and the three keys that decodeString folds into every output character.
   */
  companion object {
    /**
     * Read by decodeTable on each call; when it is null, decodeTable sets its starting byte from
     * the length and index instead of from base.
     */
    @JvmField
    var stringTable: ByteArray? = null
    @JvmField
    var tableOffset: Int = 0
    /**
     * keyLong, keyInt and keyChar are each XORed with the same 64-bit constant inside decodeString
     * before use.
     */
    private var keyLong:  Long = 585403913913438731
    private var keyInt:  Int = 1486440398
    private var keyChar:  Char = '\u47ce'

    /**
     * Runs once when the companion is first touched, so stringTable is set before any decodeString
     * or decodeTable call reads it.
     */
    init {
      initTable()
    }

    // Decodes textA with the keys textB/textC and stores the plain string in result[0].
    @JvmStatic
    private fun decodeString(textA: String, seed: Char, textB: String, textC: String, offset: Int, result: Array<Any?>) {
      // Works on private copies of textB and textC, so the caller's strings stay unchanged while
      // the copies are mutated as key buffers during the loop.
      val charsC = textC.toCharArray()
      val charsB = textB.toCharArray()
      val charsA = textA.toCharArray()

      val state = CipherState()
      val bufB = CharArray(charsB.size)
      val bufC = CharArray(charsC.size)
      System.arraycopy(charsB, 0, bufB, 0, charsB.size)
      System.arraycopy(charsC, 0, bufC, 0, charsC.size)
      // The seed changes only the first key char and the offset only the third, so the same
      // strings give different output for different seed and offset values.
      bufB[0] = (bufB[0].code xor seed.code).toChar()
      bufC[2] = (bufC[2].code + offset).toChar()
      val out = CharArray(charsA.size)
      // state is shared with every helper call, and only the increment at the bottom of the loop
      // advances its index, so each pass produces exactly one output char.
      state.index = 0
      while (state.index < out.size) {
        val idxA: Int
        try {
          val args = arrayOf<Any?>(state)
          // The first call builds the class through PayloadLoader.buildObject, resolves the method
          // name with decodeTable, and stores the Method; later calls reuse the cached Method.
          var method = PayloadLoader.objectCache.get(-650920114)
          if (method == null) {
            val cls = PayloadLoader.buildObject(47 - (ViewConfiguration.getDoubleTapTimeout() shr 16), (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(), (ViewConfiguration.getKeyRepeatDelay() shr 16) + 663) as Class<*>
            val zero: Byte = 0
            val holder = arrayOfNulls<Any?>(1)
            // With count 0, as every call here passes, decodeTable returns a one-byte name whose
            // code is 106 minus base.
            decodeTable(zero.toInt(), zero, zero.toInt() or 6, holder)
            method = cls.getMethod(holder[0] as String, Any::class.java)
            PayloadLoader.objectCache.put(-650920114, method)
          }
          idxA = (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        val idxB: Int
        try {
          val args = arrayOf<Any?>(state)
          var method = PayloadLoader.objectCache.get(-680532654)
          if (method == null) {
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            val cls = PayloadLoader.buildObject(46 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), (Process.myPid() shr 22).toChar(), 187 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)) as Class<*>
            val zero: Byte = 0
            val holder = arrayOfNulls<Any?>(1)
            decodeTable(zero.toInt(), zero, zero + 2, holder)
            method = cls.getMethod(holder[0] as String, Any::class.java)
            PayloadLoader.objectCache.put(-680532654, method)
          }
          idxB = (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        // The modulo means v1 cycles through only the first four chars of the B buffer, whatever
        // its length.
        val v1 = bufB[state.index % 4].code * 32718
        val c1 = bufC[idxA]
        try {
          // This helper returns nothing; its effect shows up later through state.value, which is
          // written into bufB.
          val args = arrayOf<Any?>(state, v1, c1.code)
          var method = PayloadLoader.objectCache.get(1901467060)
          if (method == null) {
            val cls = PayloadLoader.buildObject(95 - AndroidCharacter.getMirror('0').code, (ExpandableListView.getPackedPositionType(0L) + 30898).toChar(), (Process.myTid() shr 22) + 1044) as Class<*>
            val zero: Byte = 0
            val holder = arrayOfNulls<Any?>(1)
            decodeTable(zero.toInt(), zero, zero + 3, holder)
            method = cls.getMethod(holder[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            PayloadLoader.objectCache.put(1901467060, method)
          }
          (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        val v2 = bufB[idxB].code * 32718
        val c2 = bufC[idxA]
        val charB: Char
        try {
          val args = arrayOf<Any?>(v2, c2.code)
          var method = PayloadLoader.objectCache.get(1127733360)
          if (method == null) {
            val maxVolume = AudioTrack.getMaxVolume()
            val elapsedCpuTime = Process.getElapsedCpuTime()
            val cls = PayloadLoader.buildObject(46 - TextUtils.indexOf("", '0'), (47810 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(), (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 1612) as Class<*>
            val zero: Byte = 0
            val holder = arrayOfNulls<Any?>(1)
            decodeTable(zero.toInt(), zero, zero.toInt(), holder)
            method = cls.getMethod(holder[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            PayloadLoader.objectCache.put(1127733360, method)
          }
          charB = (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        // Writing back into both key buffers means every iteration changes the key material that
        // later iterations read.
        bufC[idxB] = charB
        bufB[idxB] = state.value
        val pos = state.index
        val textChar = charsA[state.index]
        // Each output char is the XOR of the updated key char, the input char at the same
        // position, and the three keys, truncated to 16 bits by toChar.
        val mixed = bufB[idxB].code.toLong() xor textChar.code.toLong() xor (keyLong xor 0x5ce781b3589947ceL)
        out[pos] =
          ((keyInt.toLong() xor 0x5ce781b3589947ceL).toInt().toLong() xor mixed xor (keyChar.code.toLong() xor 0x5ce781b3589947ceL).toInt().toChar().code.toLong()).toInt().toChar()
        state.index++
      }
      // The result is returned through the one-slot array instead of a return value.
      result[0] = String(out)
    }

    // Builds a method name from the byte table and stores it in result[0].
    @JvmStatic
    private fun decodeTable(start: Int, count: Byte, base: Int, result: Array<Any?>) {
      // Builds count*3+1 bytes; the first byte is 106 minus base, and each later byte is the
      // previous one minus the next table byte, reading from index 4-2*start onward.
      val table = stringTable
      var current = 106 - base
      val length = count * 3 + 1
      var tableIndex = 3 - start * 2
      val bytes = ByteArray(length)
      var pos = 0
      // When table is null, the start value becomes length minus tableIndex; for count 0 and start
      // 0 that is 1-3 = -2.
      if (table == null) {
        current = length + -tableIndex
      }
      while (true) {
        tableIndex++
        val next = pos + 1
        bytes[pos] = current.toByte()
        // For count 0, length is 1, so the loop stores one byte and returns before the table is
        // ever indexed.
        if (next == length) {
          // ISO-8859-1 maps each byte to exactly one char, so the name has the same length as
          // bytes.
          result[0] = String(bytes, Charsets.ISO_8859_1)
          return
        }
        current += -table!![tableIndex]
        pos = next
      }
    }

    @JvmStatic
    private fun initTable() {
      // Sets the table to a non-null empty array, so decodeTable takes the base-derived start, not
      // the null branch.
      stringTable = ByteArray(0)
      tableOffset = 78
    }
  }

  /**
   * Checks identity, then type, then compares fields in declaration order and returns false on the
   * first mismatch.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is LoginDeviceRequest) {
      return false
    }

    if (this.grantType != other.grantType) return false
    if (this.assertion != other.assertion) return false
    if (this.responseTypes != other.responseTypes) return false
    if (this.responseType != other.responseType) return false
    if (this.responseMode != other.responseMode) return false
    if (this.softwareStatement != other.softwareStatement) return false
    return true
  }

  /**
   * Standard 31-multiplier fold in declaration order, with a null field contributing 0; an
   * instance with every field null hashes to 0.
   */
  override fun hashCode(): Int {
    var result = grantType?.hashCode() ?: 0
    result = 31 * result + (assertion?.hashCode() ?: 0)
    result = 31 * result + (responseTypes?.let { Arrays.hashCode(it) } ?: 0)
    result = 31 * result + (responseType?.hashCode() ?: 0)
    result = 31 * result + (responseMode?.let { Arrays.hashCode(it) } ?: 0)
    return 31 * result + (softwareStatement?.hashCode() ?: 0)
  }

  /**
   * Each of the six labels is decoded with its own seed and offset, interned, and then placed
   * before the matching field.
   */
  override fun toString(): String {
    val seed0 = (54363 - ExpandableListView.getPackedPositionChild(0L)).toChar()
    val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
    val offset0 = 1857241270 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1)
    val arr0 = arrayOfNulls<Any>(1)
    decodeString("", seed0, "", "", offset0, arr0)
    val part1 = (arr0[0] as String).intern()
    val grantTypeVal = grantType
    val seed1 = KeyEvent.keyCodeFromString("").toChar()
    val offset1 = -16777216 - Color.rgb(0, 0, 0)
    val arr1 = arrayOfNulls<Any>(1)
    decodeString("", seed1, "", "", offset1, arr1)
    val part2 = (arr1[0] as String).intern()
    val assertionVal = assertion
    val seed2 = (62530 - (ViewConfiguration.getTapTimeout() shr 16)).toChar()
    val offset2 = Drawable.resolveOpacity(0, 0)
    val arr2 = arrayOfNulls<Any>(1)
    decodeString("", seed2, "", "", offset2, arr2)
    val part3 = (arr2[0] as String).intern()
    // Arrays.toString prints the array's elements and returns "null" for a null array, so no null
    // check is needed.
    val responseTypesVal = Arrays.toString(responseTypes)
    val seed3 = (Color.alpha(0) + 22359).toChar()
    val offset3 = 1697834312 - Gravity.getAbsoluteGravity(0, 0)
    val arr3 = arrayOfNulls<Any>(1)
    decodeString("", seed3, "", "", offset3, arr3)
    val part4 = (arr3[0] as String).intern()
    val responseTypeVal = responseType
    val minVolume = AudioTrack.getMinVolume()
    val seed4 = (13092 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar()
    val offset4 = Color.alpha(0) + 521173462
    val arr4 = arrayOfNulls<Any>(1)
    decodeString("", seed4, "", "", offset4, arr4)
    val part5 = (arr4[0] as String).intern()
    val responseModeVal = Arrays.toString(responseMode)
    val seed5 = (KeyEvent.getMaxKeyCode() shr 16).toChar()
    val offset5 = ViewConfiguration.getPressedStateDuration() shr 16
    val arr5 = arrayOfNulls<Any>(1)
    decodeString("", seed5, "", "", offset5, arr5)
    val part6 = (arr5[0] as String).intern()
    // Labels and values alternate in declaration order, and softwareStatement comes last with no
    // label after it.
    return "${part1}${grantTypeVal}${part2}${assertionVal}${part3}${responseTypesVal}${part4}${responseTypeVal}${part5}${responseModeVal}${part6}${softwareStatement}"
  }
}
