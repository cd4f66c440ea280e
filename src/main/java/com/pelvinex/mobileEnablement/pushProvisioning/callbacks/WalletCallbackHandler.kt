/*
 * Wraps a push-provisioning listener for one wallet code and rewrites the results it passes on.
 * For the VCEHPushProvision branch, both supported-wallet callbacks end by forwarding one built
 * ReadyToProvision wallet, and both card-provisioning callbacks end by forwarding a
 * WalletProvisioningError failure. For any other wallet code, the branches only log a decoded
 * message: supported-wallet callbacks still forward an empty wallet list, and provisioning
 * callbacks forward nothing. All decoded text comes from the companion decode routine, which
 * writes its result into a one-element array supplied by the caller.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callbacks

import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPReason
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.codec.DecodeState3
import com.pelvinex.mobileEnablement.pushProvisioning.logging.Logger2
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method

/**
 * The wallet code handed to the base listener is fixed at VCEHPushProvision, and getWalletCode and
 * getListener are read from that base for every branch below.
 */
class WalletCallbackHandler(listener: VisaPushProvisioningListener) : BaseWalletListener(listener,
    VPSupportedWalletCode.VCEHPushProvision) {
    /**
     * Prepended to each Logger2 message with no separator, so the method name in each message
     * follows the scenario name directly.
     */
    private val logPrefix = "TestScenario: ${VPTestScenario.ClickToPayCardProvisionFailedSessionTimeout.name}"

    /**
     * The loop affects only logging, because notifySupportedWallets always replaces the whole
     * response. For example, with wallets [other code, matching code with status Failed], the
     * first is skipped and one line is logged for the second.
     */
    override fun supportedWalletSuccess(vppi: VisaPushProvisioningInterface, response: VPSupportedWalletResponse) {
        for (wallet in response.wallets) {
            // Statuses are compared by enum name, and a wallet that is already ReadyToProvision is
            // skipped.
            if (wallet.code != getWalletCode() || wallet.status.name == VPProvisionStatus.ReadyToProvision.name) {
                continue
            }
            when (getWalletCode()) {
                VPSupportedWalletCode.VCEHPushProvision -> {
                    Logger2.d("${logPrefix}getSupportedWallets: replaced success Click to Pay ${wallet.status.name} with success Click to Pay ${VPProvisionStatus.ReadyToProvision.name}")
                }
                else -> {
                    val out = arrayOfNulls<Any>(1)
                    decode("", false, intArrayOf(), out)
                    Logger.log((out[0] as String).intern())
                }
            }
            // Stops after the first wallet that qualifies, so at most one line is logged per call.
            break
        }
        // Reached whether or not any wallet matched, so the incoming wallet list never reaches the
        // wrapped listener.
        notifySupportedWallets(vppi)
    }

    /**
     * A lookup failure is turned into the same success that notifySupportedWallets forwards, and
     * the incoming error appears only in the log text.
     */
    override fun supportedWalletFailure(vppi: VisaPushProvisioningInterface, e: VPError) {
        when (getWalletCode()) {
            VPSupportedWalletCode.VCEHPushProvision -> {
                Logger2.d("${logPrefix}getSupportedWallets: replaced error Click to Pay ${e.code} ${e.description} with success Click to Pay ${VPProvisionStatus.ReadyToProvision.name}")
            }
            else -> {
                val out = arrayOfNulls<Any>(1)
                decode("", false, intArrayOf(), out)
                Logger.log((out[0] as String).intern())
            }
        }
        notifySupportedWallets(vppi)
    }

    /**
     * Builds the replacement list: one ReadyToProvision wallet for VCEHPushProvision, or an empty
     * list for other codes, which is still forwarded as a success.
     */
    private fun notifySupportedWallets(vppi: VisaPushProvisioningInterface) {
        val wallets = ArrayList<VPSupportedWallet>()
        when (getWalletCode()) {
            VPSupportedWalletCode.VCEHPushProvision -> {
                val walletOut = arrayOfNulls<Any>(1)
                // Each of the four fields is decoded into its own one-element array with reverse
                // set, and each result is interned.
                decode("", true, intArrayOf(), walletOut)
                val walletText = (walletOut[0] as String).intern()
                val reasonOut = arrayOfNulls<Any>(1)
                decode("", true, intArrayOf(), reasonOut)
                val reason = VPReason((reasonOut[0] as String).intern())
                val thirdOut = arrayOfNulls<Any>(1)
                decode("", true, intArrayOf(), thirdOut)
                val thirdText = (thirdOut[0] as String).intern()
                val fourthOut = arrayOfNulls<Any>(1)
                decode("", true, intArrayOf(), fourthOut)
                val fourthText = (fourthOut[0] as String).intern()
                wallets.add(VPSupportedWallet(getWalletCode(), VPProvisionStatus.ReadyToProvision, walletText, reason, thirdText, fourthText))
            }
            else -> {
                val out = arrayOfNulls<Any>(1)
                decode("", false, intArrayOf(), out)
                Logger.log((out[0] as String).intern())
            }
        }
        // This is the only place either supported-wallet path hands a result to the wrapped
        // listener.
        getListener().supportedWalletSuccess(vppi, VPSupportedWalletResponse(wallets))
    }

    /**
     * A provisioning success is reported as a WalletProvisioningError failure; for other wallet
     * codes only a log line is written and no callback is forwarded.
     */
    override fun cardProvisioningSuccess(vppi: VisaPushProvisioningInterface, response: VPCardProvisioningResponse) {
        if (getWalletCode() != VPSupportedWalletCode.VCEHPushProvision) {
            val out = arrayOfNulls<Any>(1)
            decode("", false, intArrayOf(), out)
            Logger.log((out[0] as String).intern())
        } else {
            Logger2.d("${logPrefix}startCardProvisioning: replaced success Click to Pay with error Click to Pay ${VPErrorType.WalletProvisioningError.code} ${VPErrorType.WalletProvisioningError.description}")
            notifyProvisioningFailure(vppi)
        }
    }

    override fun cardProvisioningFailure(vppi: VisaPushProvisioningInterface, e: VPError) {
        when (getWalletCode()) {
            VPSupportedWalletCode.VCEHPushProvision -> {
                e.code; e.description
                VPErrorType.WalletProvisioningError.code; VPErrorType.WalletProvisioningError.description
                // The incoming error is dropped, and the listener receives the same fixed error as
                // in the success path.
                notifyProvisioningFailure(vppi)
            }
            else -> {
                val out = arrayOfNulls<Any>(1)
                decode("", false, intArrayOf(), out)
                Logger.log((out[0] as String).intern())
            }
        }
    }

    private fun notifyProvisioningFailure(vppi: VisaPushProvisioningInterface) {
        // The error is built only from the WalletProvisioningError constant, so the caller's error
        // code and description never reach the wrapped listener.
        getListener().cardProvisioningFailure(vppi, VPError(VPErrorType.WalletProvisioningError, VPErrorType.WalletProvisioningError.code, VPErrorType.WalletProvisioningError.description, ""))
    }

    companion object {
        /**
         * Shared source of characters for every decode call; when it is non-null, each call maps a
         * copy of it and leaves the table itself unchanged.
         */
        private var charTable: CharArray? = charArrayOf()

        // Decodes an obfuscated string from the char table; the result is stored in out[0].
        private fun decode(data: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // Each character of data becomes one ISO-8859-1 byte, and each byte acts as a
            // per-position flag that picks which transform is applied below.
            val bytes = data?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState3()
            // The params order is offset, length, shift, rotation; the rotation, reversal and
            // shift steps all run on the length characters taken from offset.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = charTable
            if (source != null) {
                val mapped = CharArray(source.size)
                for (i in source.indices) {
                    val current = source[i]
                    mapped[i] = try {
                        // The reflected method is looked up once, stored under a fixed key in
                        // ReflectionCache, and reused on later calls.
                        var method = ReflectionCache.methods[-1910119713]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(Color.blue(0),
                                (ExpandableListView.getPackedPositionGroup(0L) + 10323).toChar(),
                                50 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-1910119713] = method
                        }
                        (method as Method).invoke(null, current.code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause of a reflection failure, so callers see the invoked
                        // method's own exception instead of the InvocationTargetException wrapper.
                        throw e.cause ?: e
                    }
                }
                source = mapped
            }
            var chars = CharArray(length)
            // Takes the slice from offset to offset plus length of the mapped table as the working
            // characters.
            System.arraycopy(source, offset, chars, 0, length)
            if (bytes != null) {
                val result = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                // Nothing in this loop increments state.index directly, so the loop relies on the
                // reflected call that takes state twice to move it forward.
                while (state.index < length) {
                    // A flag byte of 1 selects one two-argument transform and any other value
                    // selects the other. Both take the current character and the previous output
                    // character, so each output depends on the one before it.
                    if (bytes[state.index].toInt() == 1) {
                        val index = state.index
                        val current = chars[state.index]
                        result[index] = try {
                            var method = ReflectionCache.methods[1418915432]
                            if (method == null) {
                                val trimmedLength = TextUtils.getTrimmedLength("")
                                val keyChar = (10322 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                method = (ReflectionCache.loadClass(trimmedLength, keyChar,
                                    51 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[1418915432] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val index = state.index
                        val current = chars[state.index]
                        result[index] = try {
                            var method = ReflectionCache.methods[1561466541]
                            if (method == null) {
                                val fadingShift = ViewConfiguration.getFadingEdgeLength() shr 16
                                val keyChar = (10323 - TextUtils.indexOf("", "")).toChar()
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                method = (ReflectionCache.loadClass(fadingShift, keyChar,
                                    50 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[1561466541] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Holds the value just produced as the chaining input for the next position;
                    // it starts at the zero character for the first position.
                    previous = result[state.index]
                    try {
                        var method = ReflectionCache.methods[-772155540]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 1,
                                (10323 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                                50 - ExpandableListView.getPackedPositionGroup(0L)) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[-772155540] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = result
            }
            // Rotates left by rotation places. With length 5 and rotation 2, "abcde" becomes
            // "cdeab": copy[0..1] moves to positions 3..4 and copy[2..4] moves to positions 0..2.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal is applied after rotation, so the two steps do not commute: "abcde" rotated
            // by 2 and then reversed gives "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index = state.index + 1
                }
                chars = reversed
            }
            // Lowers each character code by shift as the final step; for example, a shift of 3
            // turns 'd' into 'a'.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = chars[state.index] - shift
                    state.index = state.index + 1
                }
            }
            // The result is returned through out[0], and each caller casts it to String and
            // interns it.
            out[0] = String(chars)
        }
    }
}
