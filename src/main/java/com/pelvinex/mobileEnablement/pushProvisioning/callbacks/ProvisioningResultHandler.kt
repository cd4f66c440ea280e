/*
 * Turns a wallet SDK's callbacks for one wallet code into fixed outcomes. Both supported-wallet
 * callbacks end by reporting a single ReadyToProvision wallet for that code; for codes other than
 * the three listed wallets, an empty list is reported. Both card-provisioning callbacks end as
 * failures: WalletProvisioningError for VCEHPushProvision and UnknownErrorOccured otherwise.
 * Subclasses supply logTag, which prefixes each log line. The wallet's label, reason and detail
 * text are built at runtime by the companion's decodeString. decodeString reads a byte table and
 * invokes methods looked up by reflection, caching them in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callbacks

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPReason
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.codec.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioning.logging.Logger2
import java.lang.reflect.Method

/**
 * Extends BaseWalletListener, which holds the downstream listener and the walletCode used by every
 * branch below; subclasses must provide logTag.
 */
internal abstract class ProvisioningResultHandler(
        listener: VisaPushProvisioningListener,
        code: VPSupportedWalletCode
) : BaseWalletListener(listener, code) {

    override fun supportedWalletSuccess(
            provisioningInterface: VisaPushProvisioningInterface,
            response: VPSupportedWalletResponse
    ) {
        // Looks only for the entry matching walletCode, and only to log. The incoming response is
        // never forwarded; reportSupportedWallets builds a new one.
        val wallets = response.wallets.iterator()
        while(wallets.hasNext()) {
            val wallet = wallets.next()
            if (wallet.code == walletCode) {
                // A log line is written only when the matching entry was not already
                // ReadyToProvision, and only for the three named wallet codes.
                if (wallet.status != VPProvisionStatus.ReadyToProvision) {
                    when(walletCode){
                        VPSupportedWalletCode.GooglePayPushProvision -> {
                            Logger2.d("${logTag}getSupportedWallets: replaced success GOOGLE PAY ${wallet.status.name} with success GOOGLE PAY ${VPProvisionStatus.ReadyToProvision.name}")
                        }
                        VPSupportedWalletCode.SamsungPayPushProvision -> {
                            Logger2.d("${logTag}getSupportedWallets: replaced success SAMSUNG PAY ${wallet.status.name} with success SAMSUNG PAY ${VPProvisionStatus.ReadyToProvision.name}")
                        }
                        VPSupportedWalletCode.VCEHPushProvision -> {
                            Logger2.d("${logTag}getSupportedWallets: replaced success Click to Pay ${wallet.status.name} with success Click to Pay ${VPProvisionStatus.ReadyToProvision.name}")
                        }
                        else ->{

                        }
                    }
                }
                // Stops at the first matching entry, so a duplicate code later in the list is
                // ignored.
                break
            }
        }
        // Runs whether or not a match was found, so an empty or unrelated wallet list still
        // reports ReadyToProvision for this code.
        reportSupportedWallets(provisioningInterface)
    }

    /**
     * Treats a supported-wallet error the same as a success: the error is only logged, then a
     * ready wallet is reported.
     */
    override fun supportedWalletFailure(
            provisioningInterface: VisaPushProvisioningInterface,
            error: VPError
    ) {
        when(walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                Logger2.d(
                    "${logTag}getSupportedWallets: replaced error GOOGLE PAY ${error.code} ${error.description} with success GOOGLE PAY ${VPProvisionStatus.ReadyToProvision.name}"
                )
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                Logger2.d(
                    "${logTag}getSupportedWallets: replaced error SAMSUNG PAY ${error.code} ${error.description} with success SAMSUNG PAY ${VPProvisionStatus.ReadyToProvision.name}"
                )
            }
            VPSupportedWalletCode.VCEHPushProvision -> {
                Logger2.d(
                    "${logTag}getSupportedWallets: replaced error Click to Pay ${error.code} ${error.description} with success Click to Pay ${VPProvisionStatus.ReadyToProvision.name}"
                )
            }
            else -> {

            }
        }

        // Sends the listener a supportedWalletSuccess, never a supportedWalletFailure, even though
        // the source call failed.
        reportSupportedWallets(provisioningInterface)
    }

    /**
     * A successful card provisioning is passed on as a failure. The error type depends only on
     * walletCode, not on the response.
     */
    override fun cardProvisioningSuccess(
            provisioningInterface: VisaPushProvisioningInterface,
            response: VPCardProvisioningResponse
    ) {
        when(walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                Logger2.d(
                    "${logTag}startCardProvisioning: replaced success GOOGLE PAY with error GOOGLE PAY "+
                    "${VPErrorType.UnknownErrorOccured.code} ${VPErrorType.UnknownErrorOccured.description}"
                )
                notifyUnknownFailure(provisioningInterface)
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                Logger2.d(
                    "${logTag}startCardProvisioning: replaced success SAMSUNG PAY with error SAMSUNG PAY "+
                    "${VPErrorType.UnknownErrorOccured.code} ${VPErrorType.UnknownErrorOccured.description}"
                )
                notifyUnknownFailure(provisioningInterface)
            }
            // Click to Pay is the one code that reports WalletProvisioningError, through
            // notifyWalletFailure. Every other code, including unlisted ones, reports
            // UnknownErrorOccured.
            VPSupportedWalletCode.VCEHPushProvision -> {
                Logger2.d(
                    "${logTag}startCardProvisioning: replaced success Click to Pay with error Click to Pay "+
                        "${VPErrorType.UnknownErrorOccured.code} ${VPErrorType.UnknownErrorOccured.description}"
                )
                notifyWalletFailure(provisioningInterface)
            }
            else -> {
                notifyUnknownFailure(provisioningInterface)
            }
        }
    }

    /**
     * Mirrors cardProvisioningSuccess. The incoming error's code and description appear only in
     * the log; the listener gets a fixed error chosen by walletCode.
     */
    override fun cardProvisioningFailure(
            provisioningInterface: VisaPushProvisioningInterface,
            error: VPError
     ) {
         when(walletCode) {
             VPSupportedWalletCode.GooglePayPushProvision -> {
                 Logger2.d(
                     "${logTag}startCardProvisioning: replaced error GOOGLE PAY${error.code} ${error.description} with error GOOGLE PAY "+
                     "${VPErrorType.UnknownErrorOccured.code} ${VPErrorType.UnknownErrorOccured.description}"
                 )
                 notifyUnknownFailure(provisioningInterface)
             }
             VPSupportedWalletCode.SamsungPayPushProvision -> {
                 Logger2.d(
                     "${logTag}startCardProvisioning: replaced error SAMSUNG PAY${error.code} ${error.description} with error SAMSUNG PAY "+
                     "${VPErrorType.UnknownErrorOccured.code} ${VPErrorType.UnknownErrorOccured.description}"
                 )
                 notifyUnknownFailure(provisioningInterface)
             }
             // As in the success path, Click to Pay gets WalletProvisioningError while the other
             // branches report UnknownErrorOccured.
             VPSupportedWalletCode.VCEHPushProvision -> {
                 Logger2.d(
                     "${logTag}startCardProvisioning: replaced error Click to Pay" +
                             "${error.code} ${error.description} with error Click to Pay " +
                             "${VPErrorType.UnknownErrorOccured.code} ${VPErrorType.UnknownErrorOccured.description}"
                 )
                 notifyWalletFailure(provisioningInterface)
             }
             else -> {
                 notifyUnknownFailure(provisioningInterface)
             }
         }
     }

    /**
     * Builds a one-element wallet list for the three known codes and hands it to the downstream
     * listener as a success. Any other code produces an empty list.
     */
    private fun reportSupportedWallets(provisioningInterface: VisaPushProvisioningInterface) {
        val walletList = mutableListOf<VPSupportedWallet>()
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                // Each string is decoded into slot 0 of a one-element array. The platform calls in
                // the arguments are combined with constants to give the table position, length
                // index, seed, delta and mask for decodeString.
                val label = arrayOfNulls<Any>(1)
                decodeString(
                    (TextUtils.indexOf("", '0', 0) + 1).toByte(),
                    (ViewConfiguration.getWindowTouchSlop() shr 8) - 113,
                    1720334927 - (android.os.Process.myPid() shr 22),
                    369739913 + SystemClock.currentThreadTimeMillis().compareTo(-1L),
                    (1 - SystemClock.uptimeMillis().compareTo(0L)).toShort(),
                    label
                )
                val reasonText = arrayOfNulls<Any>(1)
                decodeString(
                    TextUtils.getTrimmedLength("").toByte(),
                    TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) - 113,
                    Drawable.resolveOpacity(0, 0) + 1720334933,
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 369739957,
                    Gravity.getAbsoluteGravity(0, 0).toShort(),
                    reasonText
                )
                val detail = arrayOfNulls<Any>(1)
                decodeString(
                    View.resolveSize(0, 0).toByte(),
                    -113 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    MotionEvent.axisFromString("") + 1720334940,
                    TextUtils.lastIndexOf("", '0') + 369739943,
                    (1 - android.os.Process.getElapsedCpuTime().compareTo(0L)).toShort(),
                    detail
                )
                // The casts cannot meet null, because decodeString always stores
                // builder.toString() in slot 0. Interning makes equal decoded strings share one
                // instance.
                walletList.add(
                    VPSupportedWallet(
                        walletCode,
                        VPProvisionStatus.ReadyToProvision,
                        (label[0] as String).intern(),
                        VPReason((reasonText[0] as String).intern()),
                        (detail[0] as String).intern()
                    )
                )
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val label = arrayOfNulls<Any>(1)
                decodeString(
                    (SystemClock.uptimeMillis().compareTo(0L) - 1).toByte(),
                    -113 - PointF.length(0.0f, 0.0f).compareTo(0.0f),
                    1720334946 - TextUtils.indexOf("", '0', 0),
                    SystemClock.uptimeMillis().compareTo(0L) + 369739925,
                    (1 - ViewConfiguration.getScrollFriction().compareTo(0.0f)).toShort(),
                    label
                )
                val reasonText = arrayOfNulls<Any>(1)
                decodeString(
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16).toByte(),
                    ((android.os.Process.getThreadPriority(0) + 20) shr 6) - 113,
                    1720334933 - Color.blue(0),
                    MotionEvent.axisFromString("") + 369739958,
                    TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f).toShort(),
                    reasonText
                )
                val detail = arrayOfNulls<Any>(1)
                decodeString(
                    AudioTrack.getMinVolume().compareTo(0.0f).toByte(),
                    (ViewConfiguration.getEdgeSlop() shr 16) - 113,
                    1720334939 - TextUtils.getTrimmedLength(""),
                    369739942 - Color.blue(0),
                    KeyEvent.normalizeMetaState(0).toShort(),
                    detail
                )
                walletList.add(
                    VPSupportedWallet(
                        walletCode,
                        VPProvisionStatus.ReadyToProvision,
                        (label[0] as String).intern(),
                        VPReason((reasonText[0] as String).intern()),
                        (detail[0] as String).intern()
                    )
                )
            }
            // Follows the same three-string pattern as the other wallet branches, with its own
            // argument set per string.
            VPSupportedWalletCode.VCEHPushProvision -> {
                val label = arrayOfNulls<Any>(1)
                decodeString(
                    (-1 - TextUtils.indexOf("", '0')).toByte(),
                    -113 - (ViewConfiguration.getScrollBarSize() shr 8),
                    1720334953 - TextUtils.lastIndexOf("", '0', 0, 0),
                    369739910 - KeyEvent.keyCodeFromString(""),
                    TextUtils.indexOf("", "").toShort(),
                    label
                )
                val reasonText = arrayOfNulls<Any>(1)
                decodeString(
                    KeyEvent.getDeadChar(0, 0).toByte(),
                    ViewConfiguration.getScrollFriction().compareTo(0.0f) - 114,
                    Color.alpha(0) + 1720334933,
                    ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 369739956,
                    ((android.os.Process.getThreadPriority(0) + 20) shr 6).toShort(),
                    reasonText
                )
                val detail = arrayOfNulls<Any>(1)
                decodeString(
                    View.MeasureSpec.getSize(0).toByte(),
                    (ViewConfiguration.getScrollBarSize() shr 8) - 113,
                    View.combineMeasuredStates(0, 0) + 1720334939,
                    TextUtils.getOffsetAfter("", 0) + 369739942,
                    AudioTrack.getMinVolume().compareTo(0.0f).toShort(),
                    detail
                )
                walletList.add(
                    VPSupportedWallet(
                        walletCode,
                        VPProvisionStatus.ReadyToProvision,
                        (label[0] as String).intern(),
                        VPReason((reasonText[0] as String).intern()),
                        (detail[0] as String).intern()
                    )
                )
            }
            else -> {
            }
        }
        // The only call to the listener from this class's supported-wallet path. It is reached
        // from both the success and the failure callback.
        listener.supportedWalletSuccess(provisioningInterface,
                VPSupportedWalletResponse(walletList)
        )
    }

    /**
     * Sends a WalletProvisioningError whose code and description come from the enum entry itself,
     * with an empty string in the last field.
     */
    private fun notifyWalletFailure(provisioningInterface: VisaPushProvisioningInterface) {
        listener.cardProvisioningFailure(provisioningInterface,	VPError(
            VPErrorType.WalletProvisioningError,
            VPErrorType.WalletProvisioningError.code,
            VPErrorType.WalletProvisioningError.description,
            ""
        ))
    }

    /**
     * Same shape as notifyWalletFailure but with UnknownErrorOccured. This is the default failure
     * for every code except Click to Pay.
     */
    private fun notifyUnknownFailure(provisioningInterface: VisaPushProvisioningInterface) {
        listener.cardProvisioningFailure(provisioningInterface,VPError(
            VPErrorType.UnknownErrorOccured,
            VPErrorType.UnknownErrorOccured.code,
            VPErrorType.UnknownErrorOccured.description,
            ""
        ))
    }

    /**
     * Prefix placed before every Logger2 message, so log lines can be told apart per subclass.
     */
    abstract val logTag: String

    /**
     * Holds the key constants and encoded table read only by decodeString.
     */
    private companion object {
        /**
         * Passed as the second argument to the reflective length lookup, and also XORed with MASK
         * to adjust a length read from the table.
         */
        private const val LENGTH_KEY = -723054607
        private const val INDEX_KEY = 1301465648
        private const val SEED_KEY = 1024538684
        /**
         * Each use XORs MASK into a value and then narrows it with toInt(), toByte() or toShort().
         * After the narrowing, only MASK's low bits affect the result.
         */
        private const val MASK = -0x0C657B2C2B18F07FL
        /**
         * Always null. The short-based branches below read it only when byteData is null, which
         * never happens because byteData is initialised with data.
         */
        private val shortData: ShortArray? = null
        /**
         * Encoded source bytes. decodeString reads them from a computed position downward, one
         * byte per output character after the first.
         */
        private val byteData: ByteArray? = byteArrayOf(
            23, 120, -124, 121, -127, -119, 23, 126, 125, -109, 125, 114, 25, -122, -126, -119,
            -125, 112, -110, 127, 22, 120, 120, -125, -121, -115, 111, 29, -103, -112, -79, 48, 122, -43, 52, -119, 123,
            124, -88
        )

        // Rebuilds an obfuscated string from the encoded table; helper methods are resolved reflectively and cached.
        private fun decodeString(
            mask: Byte,
            lengthIndex: Int,
            startIndex: Int,
            seed: Int,
            delta: Short,
            result: Array<Any?>
        ) {
            // The shared DecodeState carries position, current, previous and count between the
            // reflective calls and the loop below.
            val state = DecodeState()
            val builder = StringBuilder()
            // Gets the character count by invoking reflective method A with lengthIndex and
            // LENGTH_KEY. The Method is cached under its key, so the class is loaded only on the
            // first call.
            var length: Int = try {
                var method = ReflectionCache.cache[-6595658]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        Color.alpha(0),
                        ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 10323).toChar(),
                        98 - AndroidCharacter.getMirror('0').code
                    ) as Class<*>).getMethod("A", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[-6595658] = method
                }
                (method as Method).invoke(null, lengthIndex, LENGTH_KEY) as Int
            } catch (e: Throwable) {
                // Reflection wraps failures in InvocationTargetException, so the underlying cause
                // is rethrown when present, otherwise the throwable itself.
                throw e.cause ?: e
            }
            // A returned length of -1 means the real length must be read from the table. fromTable
            // then becomes 1 and also shifts the start position later.
            val fromTable = if (length == -1) 1 else 0
            if (fromTable != 0) {
                // Passes every table byte through reflective method z into a copy. The copy is
                // stored only in the local table; the length read below still indexes byteData
                // directly.
                var table = byteData
                if (table != null) {
                    val copy = ByteArray(table.size)
                    for (index in table.indices) {
                        val value = table[index]
                        val converted: Byte = try {
                            var method = ReflectionCache.cache[-1909851594]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    ExpandableListView.getPackedPositionType(0L),
                                    ((ViewConfiguration.getEdgeSlop() shr 16) + 10323).toChar(),
                                    50 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                                ) as Class<*>).getMethod("z", Int::class.javaPrimitiveType)
                                ReflectionCache.cache[-1909851594] = method
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        copy[index] = converted
                    }
                    table = copy
                }
                if (table != null) {
                    // Reuses cache key -6595658 from the first lookup. On a cache hit the
                    // different loadClass arguments here are never evaluated, and the same method
                    // A turns startIndex into a table index.
                    val tableIndex: Int = try {
                        var method = ReflectionCache.cache[-6595658]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ViewConfiguration.getPressedStateDuration() shr 16,
                                (10323 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                                (ViewConfiguration.getTouchSlop() shr 8) + 50
                            ) as Class<*>).getMethod("A", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-6595658] = method
                        }
                        (method as Method).invoke(null, startIndex, INDEX_KEY) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The length is the table byte XORed with MASK, plus LENGTH_KEY XORed with
                    // MASK, truncated to a signed byte. A sum above 127 therefore wraps negative
                    // and yields an empty string.
                    length = ((byteData!![tableIndex].toLong() xor MASK).toInt().toByte() +
                            (LENGTH_KEY.toLong() xor MASK).toInt()).toByte().toInt()
                } else {
                    length = ((shortData!![startIndex + (INDEX_KEY.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                            (LENGTH_KEY.toLong() xor MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips decoding entirely, leaving an empty builder, so
            // result[0] becomes the empty string.
            if (length > 0) {
                // Places the read cursor at the end of the character run. The loop walks it
                // downward, so characters are taken from the table in reverse order.
                state.position = startIndex + length - 2 + (INDEX_KEY.toLong() xor MASK).toInt() + fromTable
                // Method C receives the state, seed, SEED_KEY and builder, and returns the
                // builder. Its effect on state.current supplies the first character appended right
                // after.
                val started: Any? = try {
                    var method = ReflectionCache.cache[-346937576]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (android.os.Process.getThreadPriority(0) + 20) shr 6,
                            (10323 - ExpandableListView.getPackedPositionGroup(0L)).toChar(),
                            TextUtils.getOffsetBefore("", 0) + 50
                        ) as Class<*>).getMethod(
                            "C",
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.cache[-346937576] = method
                    }
                    (method as Method).invoke(null, state, seed, SEED_KEY, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (started as StringBuilder).append(state.current)
                // Each following character is built relative to the one before it, so previous
                // must be seeded with the first character.
                state.previous = state.current
                // This XORed copy only decides useBytes. Because byteData is never null, useBytes
                // is true and the loop always takes the byte branch.
                var table = byteData
                if (table != null) {
                    val copy = ByteArray(table.size)
                    for (index in table.indices) {
                        copy[index] = (table[index].toLong() xor MASK).toInt().toByte()
                    }
                    table = copy
                }
                val useBytes = table != null
                state.count = 1
                // Count starts at 1 because the first character has already been appended, so
                // exactly length characters are produced in total.
                while (state.count < length) {
                    if (useBytes) {
                        // The post-decrement reads the current position, then moves the cursor one
                        // byte toward the start of the table for the next character.
                        val value = (byteData!![state.position--].toLong() xor MASK).toInt().toByte()
                        // The byte plus delta wraps to a signed byte before the XOR with mask. For
                        // example, 120 plus 10 becomes -126. The result is added to the previous
                        // character's code: previous 100 plus 3 gives character 103.
                        state.current = (state.previous.code + ((value + delta).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortData!![state.position--].toLong() xor MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + delta).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // Always stores a non-null String, empty when length was not positive, which the
            // callers' as String casts rely on.
            result[0] = builder.toString()
        }
    }
}
