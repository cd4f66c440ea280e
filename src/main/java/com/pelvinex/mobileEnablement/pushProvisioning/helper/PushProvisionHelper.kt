/*
 * Maps wallet names and wallet codes to provisioning statuses, categories and keys, checks
 * provision data for required fields, and builds a Google Pay provisioner from the current
 * provisioning session. Every string the helper compares against or returns comes from the private
 * decode routine. decode rebuilds text from the shared character table, which loadCharTable fills
 * when the object is initialized. It passes characters through methods looked up by reflection and
 * cached in ReflectionCache.methodCache. It then applies rotation, reversal and shift in that
 * fixed order and writes the result into slot 0 of an array the caller supplies.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.helper

import android.graphics.Color
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningSession
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.codec.DecodeState3
import com.pelvinex.mobileEnablement.pushProvisioning.w.GooglePayProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.y.ProvisionData
import com.pelvinex.mobileEnablement.pushProvisioningService.model.ProvisionModels
import java.lang.reflect.Method

/**
 *  Helper class to perform push provision related chores
 */
internal object PushProvisionHelper {

    /**
     * Shared source table for decode, set only by loadCharTable. decode remaps a private copy on
     * each call and never writes back here.
     */
    private var charTable: CharArray? = null

    init {
        // Runs once, before any member of the object is used, so decode reads the table this call
        // sets.
        loadCharTable()
    }

    /**
     * Method to check if this status equals the decoded status value.
     */
    fun String.matchesDecoded(): Boolean {
        // decode hands back its result through a one-slot array rather than a return value, so the
        // slot is cast to String afterward.
        val out = arrayOfNulls<Any>(1)
        decode("", true, intArrayOf(), out)
        // Kotlin == compares content, so the match does not depend on the interned instance.
        return this == (out[0] as String).intern()
    }

    /**
     * Method mapping current status of a particular wallet to VPProvisionStatus inside VisaSdk.
     *
     * @return VPProvisionStatus containing current state of provision for provided [walletName]
     */
    fun statusFor(walletName: String): VPProvisionStatus {
        val readyOut = arrayOfNulls<Any>(1)
        decode("", true, intArrayOf(), readyOut)
        // Checked first: a name equal to this value returns ReadyToProvision without decoding the
        // second value.
        if (walletName == (readyOut[0] as String).intern()) {
            return VPProvisionStatus.ReadyToProvision
        }
        val provisionedOut = arrayOfNulls<Any>(1)
        decode("", true, intArrayOf(), provisionedOut)
        // Any name matching neither decoded value is NotAvailable. Only an exact match of the
        // second value gives AlreadyProvisioned.
        if (walletName != (provisionedOut[0] as String).intern()) {
            return VPProvisionStatus.NotAvailable
        }
        return VPProvisionStatus.AlreadyProvisioned
    }

    /**
     * Method to retrieve appropriate provisioning category for existing wallet names.
     */
    fun categoryFor(walletName: String?) = when (walletName) {
        // Branches are tried top to bottom with equality, so the first category whose string
        // equals walletName wins. Any other name falls to DEFAULT_CATEGORY.
        ProvisionModels.WalletCategory.WALLET_CATEGORY_PAYS.category      -> ProvisionModels.WalletCategory.WALLET_CATEGORY_PAYS
        ProvisionModels.WalletCategory.WALLET_CATEGORY_SYNC_FLOW.category -> ProvisionModels.WalletCategory.WALLET_CATEGORY_SYNC_FLOW
        ProvisionModels.WalletCategory.WALLET_CATEGORY_ASYNC_FLOW.category -> ProvisionModels.WalletCategory.WALLET_CATEGORY_ASYNC_FLOW
        else -> ProvisionModels.WalletCategory.DEFAULT_CATEGORY
    }

    /**
     * Method to check if provision data is not null and contains all mandatory fields.
     *
     * @return true if mandatory fields are present inside data
     */
    fun ProvisionData?.isComplete() =
            (this != null && !primary.isNullOrEmpty() && !secondary.isNullOrEmpty())

    /**
     * Method to retrieve unique key associated with [VPSupportedWalletCode]
     */
    fun VPSupportedWalletCode.getWalletKey(): String = when (this) {
        // Each branch decodes its own key. Only the Samsung branch passes reverse = true, so only
        // there are the decoded characters read back to front.
        VPSupportedWalletCode.GooglePayPushProvision   -> {
            val out = arrayOfNulls<Any>(1)
            decode("", false, intArrayOf(), out)
            (out[0] as String).intern()
        }
        VPSupportedWalletCode.SamsungPayPushProvision  -> {
            val out = arrayOfNulls<Any>(1)
            decode("", true, intArrayOf(), out)
            (out[0] as String).intern()
        }
        else                                           -> {
            val out = arrayOfNulls<Any>(1)
            decode("", false, intArrayOf(), out)
            (out[0] as String).intern()
        }
    }

    /**
     * Label of [walletCode] for reports: its wallet key.
     */
    fun walletLabel(walletCode: VPSupportedWalletCode): String = walletCode.getWalletKey()

    /**
     * Returns null when the session has no provisionDetails. Otherwise run makes the details the
     * receiver, passed to the provisioner as this.
     */
    fun createManager() = ProvisioningSession.provisionDetails?.run {

        GooglePayProvisioner(
                VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().applicationContext,
                this,
                ProvisioningSession.serviceConfig
        )
    }

    /**
     * Decodes a string from the character table and stores it in [out] at index 0.
     * [params] holds the table offset, the length, the character shift and the rotation.
     */
    @JvmStatic
    private fun decode(data: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
        // data supplies one flag byte per output position. A byte of 1 selects the first
        // per-character method below, and any other value selects the second. With null data that
        // whole pass is skipped.
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        val bytes: ByteArray? = if (data != null) (data as java.lang.String).getBytes("") else null
        // The loop index lives in this object rather than a local, so the reflected call at the
        // end of each pass can update it in place.
        val cursor = DecodeState3()
        // params layout: offset into the table, number of characters, amount subtracted from each
        // code, and rotation count.
        val offset = params[0]
        val length = params[1]
        val shift = params[2]
        val rotation = params[3]
        var table = charTable
        if (table != null) {
            val size = table.size
            val mapped = CharArray(size)
            for (i in 0 until size) {
                val ch = table[i]
                val value = try {
                    val args = arrayOf<Any?>(ch.code)
                    // Looked up once under a fixed cache key, then reused for every later
                    // character and call.
                    var method: Any? = ReflectionCache.methodCache[-1910119713]
                    if (method == null) {
                        val measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
                        val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        // The class to load is chosen by arguments computed from View and
                        // ViewConfiguration calls at run time. Its method taking one int is then
                        // fetched.
                        method = (ReflectionCache.resolveClass(
                                measureSpec,
                                (10324 - (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1)).toChar(),
                                50 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1910119713, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps thrown errors in InvocationTargetException. Rethrowing the
                    // cause gives callers the original exception.
                    throw e.cause ?: e
                }
                mapped[i] = value
            }
            // The remapped copy serves only this call.
            table = mapped
        }
        var chars = CharArray(length)
        // Takes length characters starting at offset; for example, offset 3 and length 4 copy
        // table[3] through table[6].
        System.arraycopy(table, offset, chars, 0, length)
        if (bytes != null) {
            val decoded = CharArray(length)
            cursor.index = 0
            var previous = '\u0000'
            while (cursor.index < length) {
                // The flag picks which of two cached two-int methods transforms this character.
                if (bytes[cursor.index].toInt() == 1) {
                    val position = cursor.index
                    val current = chars[cursor.index]
                    val value = try {
                        // The previous output character is passed in, so each result depends on
                        // the one decoded before it.
                        val args = arrayOf<Any?>(current.code, previous.code)
                        var method: Any? = ReflectionCache.methodCache[1418915432]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                    ViewConfiguration.getLongPressTimeout() shr 16,
                                    (10323 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                                    Color.alpha(0) + 50
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1418915432, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[position] = value
                } else {
                    val position = cursor.index
                    val current = chars[cursor.index]
                    val value = try {
                        val args = arrayOf<Any?>(current.code, previous.code)
                        var method: Any? = ReflectionCache.methodCache[1561466541]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                    ViewConfiguration.getLongPressTimeout() shr 16,
                                    (10323 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                                    (ViewConfiguration.getLongPressTimeout() shr 16) + 50
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1561466541, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[position] = value
                }
                // previous starts as U+0000 for the first character and then tracks the last
                // decoded one.
                previous = decoded[cursor.index]
                try {
                    // Nothing in this loop increments cursor.index directly. This reflected call
                    // receives cursor and is what advances the loop.
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method: Any? = ReflectionCache.methodCache[-772155540]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                                ViewConfiguration.getJumpTapTimeout() shr 16,
                                (10323 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 50
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-772155540, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = decoded
        }
        // Rotates left by rotation; for example, "abcde" with rotation 2 copies "ab" to positions
        // 3 and 4 and "cde" to 0 through 2, giving "cdeab".
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, chars, split, rotation)
            System.arraycopy(copy, rotation, chars, 0, split)
        }
        // Reversal runs after rotation, so the two steps do not commute; "cdeab" reversed becomes
        // "baedc".
        if (reverse) {
            val reversed = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                reversed[cursor.index] = chars[length - cursor.index - 1]
                cursor.index++
            }
            chars = reversed
        }
        // Runs last and subtracts the shift from every code; for example, 'd' with shift 3 becomes
        // 'a'. A shift of zero or less leaves the characters as they are.
        if (shift > 0) {
            cursor.index = 0
            while (cursor.index < length) {
                chars[cursor.index] = chars[cursor.index] - params[2]
                cursor.index++
            }
        }
        // The built string is the only output, and callers read it back from out[0].
        out[0] = String(chars)
    }

    @JvmStatic
    private fun loadCharTable() {
        // Fills the table once at object init, and decode reads it on every call.
        charTable = charArrayOf()
    }

}
