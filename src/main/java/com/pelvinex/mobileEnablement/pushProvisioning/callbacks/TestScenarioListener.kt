/*
 * Wraps a VisaPushProvisioningListener so that, for one wallet code, the wrapped listener sees a
 * fixed session-expired scenario. Any supported-wallets result, success or failure, is turned into
 * a success listing only that wallet as ReadyToProvision, and any card-provisioning result is
 * turned into a SessionExpired failure. Each override logs the substitution through Logger2 and
 * then calls sendSupportedWallets or sendCardProvisioningFailure, which build the replacement and
 * pass it to getListener(). The companion's decode rebuilds the text values, caching reflectively
 * resolved methods in the shared ReflectionCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callbacks

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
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
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.codec.CharCursor
import com.pelvinex.mobileEnablement.pushProvisioning.logging.Logger2
import java.lang.reflect.Method

/**
 * Without an explicit code the wrapper targets Google Pay; the code is handed to
 * BaseWalletListener and read back through getWalletCode().
 */
class TestScenarioListener(base: VisaPushProvisioningListener, code: VPSupportedWalletCode = VPSupportedWalletCode.GooglePayPushProvision) :
    BaseWalletListener(base, code) {

    /**
     * Built once per instance from the constructor's code and used as the prefix of every log
     * line; for the three known codes it names the matching SessionExpired test scenario.
     */
    private val scenarioLabel = "TestScenario: ${when(code) {
        VPSupportedWalletCode.GooglePayPushProvision -> VPTestScenario.GooglePayProvisioningFailedWithSessionExpired.name
        VPSupportedWalletCode.SamsungPayPushProvision -> VPTestScenario.SamsungPayProvisioningFailedWithSessionExpired.name
        VPSupportedWalletCode.VCEHPushProvision -> VPTestScenario.ClickToPayProvisioningFailedWithSessionExpired.name
        else -> decode("", TextUtils.indexOf("", '0') + 36).intern()
    }}"

    override fun supportedWalletSuccess(
        visaPushProvisioningInterface: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {
        // Only the first wallet whose code matches is inspected, because the loop breaks after it,
        // so duplicate entries for the same code are ignored.
        for (wallet in response.wallets) {
            if (wallet.code != getWalletCode()) {
                continue
            }

            // The original status only affects logging; the wallet object itself is never
            // forwarded, whatever its status.
            if (wallet.status !== VPProvisionStatus.ReadyToProvision) {

                when (getWalletCode()) {
                    VPSupportedWalletCode.GooglePayPushProvision -> {
                        Logger2.d("${scenarioLabel}getSupportedWallets: replaced success GOOGLE PAY ${wallet.status.name} with success GOOGLE PAY ${VPProvisionStatus.ReadyToProvision.name}")
                    }
                    VPSupportedWalletCode.SamsungPayPushProvision -> {
                        Logger2.d("${scenarioLabel}getSupportedWallets: replaced success SAMSUNG PAY ${wallet.status.name} with success SAMSUNG PAY ${VPProvisionStatus.ReadyToProvision.name}")
                    }
                    VPSupportedWalletCode.VCEHPushProvision -> {
                        Logger2.d("${scenarioLabel}getSupportedWallets: replaced success Click to Pay ${wallet.status.name} with success Click to Pay ${VPProvisionStatus.ReadyToProvision.name}")
                    }
                    else -> {}
                }
            }
            break
        }

        // Runs even when no wallet matched or the list was empty, so the wrapped listener always
        // receives the fabricated list instead of the real response.
        sendSupportedWallets(visaPushProvisioningInterface)
    }

    override fun supportedWalletFailure(
        visaPushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {

        // A failure is reported upward as a success; the original error code and description
        // survive only in the log line.
        when (getWalletCode()) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                Logger2.d("${scenarioLabel}getSupportedWallets: replaced error GOOGLE PAY ${error.code} ${error.description} with success GOOGLE PAY ${VPProvisionStatus.ReadyToProvision.name}")
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                Logger2.d("${scenarioLabel}getSupportedWallets: replaced error SAMSUNG PAY ${error.code} ${error.description} with success SAMSUNG PAY ${VPProvisionStatus.ReadyToProvision.name}")
            }
            VPSupportedWalletCode.VCEHPushProvision -> {
                Logger2.d("${scenarioLabel}getSupportedWallets: replaced error Click to Pay ${error.code} ${error.description} with success Click to Pay ${VPProvisionStatus.ReadyToProvision.name}")
            }
            else -> {}
        }

        sendSupportedWallets(visaPushProvisioningInterface)
    }

    override fun cardProvisioningSuccess(
        visaPushProvisioningInterface: VisaPushProvisioningInterface,
        response: VPCardProvisioningResponse
    ) {

        // A real provisioning success is reported upward as a SessionExpired failure, so callers
        // exercise their error path.
        when (getWalletCode()) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                Logger2.d("$scenarioLabel startCardProvisioning: replaced success GOOGLE PAY  with error GOOGLE PAY ${VPErrorType.SessionExpired.code} ${VPErrorType.SessionExpired.description}")
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                Logger2.d("$scenarioLabel startCardProvisioning: replaced success SAMSUNG PAY  with error SAMSUNG PAY ${VPErrorType.SessionExpired.code} ${VPErrorType.SessionExpired.description}")
            }
            VPSupportedWalletCode.VCEHPushProvision -> {
                Logger2.d("$scenarioLabel startCardProvisioning: replaced success Click to Pay  with error Click to Pay ${VPErrorType.SessionExpired.code} ${VPErrorType.SessionExpired.description}")
            }
            else -> {}
        }
        sendCardProvisioningFailure(visaPushProvisioningInterface)
    }

    override fun cardProvisioningFailure(
        visaPushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        // Any real error, whatever its type, is replaced by the same SessionExpired error, so
        // every provisioning outcome looks identical upstream.
        when (getWalletCode()) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                Logger2.d("$scenarioLabel startCardProvisioning: replaced error GOOGLE PAY ${error.code} ${error.description} with error GOOGLE PAY ${VPErrorType.SessionExpired.code} ${VPErrorType.SessionExpired.description}")
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                Logger2.d("$scenarioLabel startCardProvisioning: replaced error SAMSUNG PAY ${error.code} ${error.description} with error SAMSUNG PAY ${VPErrorType.SessionExpired.code} ${VPErrorType.SessionExpired.description}")
            }
            VPSupportedWalletCode.VCEHPushProvision -> {
                Logger2.d("$scenarioLabel startCardProvisioning: replaced error Click to Pay ${error.code} ${error.description} with error Click to Pay ${VPErrorType.SessionExpired.code} ${VPErrorType.SessionExpired.description}")
            }
            else -> {}
        }
        sendCardProvisioningFailure(visaPushProvisioningInterface)
    }

    /**
     * Builds a one-entry list for Google Pay, Samsung Pay or Click to Pay; for any other code the
     * list stays empty and an empty response is still sent.
     */
    private fun sendSupportedWallets(visaPushProvisioningInterface: VisaPushProvisioningInterface) {
        val wallets = mutableListOf<VPSupportedWallet>()
        when(getWalletCode()){
            VPSupportedWalletCode.GooglePayPushProvision ->{
                // The sign of this volume is mapped to 1, 0 or -1 and subtracted from 8 to form
                // the length for the third decoded value.
                val minVolume = AudioTrack.getMinVolume()
                wallets.add(VPSupportedWallet(getWalletCode(),VPProvisionStatus.ReadyToProvision,
                    decode("", 6 - Color.blue(0)).intern(), VPReason(
                        decode("", MotionEvent.axisFromString("") + 7).intern()),
                    decode("", 8 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).intern(),))
            }
            VPSupportedWalletCode.SamsungPayPushProvision ->{
                // Here the sign of the maximum volume is mapped to 1, 0 or -1 and added to 7 to
                // form the length for the last decoded value.
                val maxVolume = AudioTrack.getMaxVolume()
                wallets.add(VPSupportedWallet(getWalletCode(),VPProvisionStatus.ReadyToProvision,
                    decode("", KeyEvent.getDeadChar(0, 0) + 7).intern(), VPReason(
                        decode("", 6 - KeyEvent.keyCodeFromString("")).intern()),
                    decode("", (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 7).intern(),))
            }
            VPSupportedWalletCode.VCEHPushProvision ->{
                // Each length argument is derived from a platform call plus an offset, so the
                // decoded text depends on what those calls return at runtime.
                wallets.add(VPSupportedWallet(getWalletCode(),VPProvisionStatus.ReadyToProvision,
                    decode("", 11 - android.os.Process.getGidForName("")).intern(), VPReason(
                        decode("", 6 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).intern()),
                    decode("", (ViewConfiguration.getScrollBarSize() shr 8) + 8).intern(),))
            }
            else -> {}
        }
        val response = VPSupportedWalletResponse(wallets)

        // getListener() returns the listener wrapped by the base class; the replacement response
        // goes there instead of the real one.
        this.getListener().supportedWalletSuccess(visaPushProvisioningInterface, response)
    }

    private fun sendCardProvisioningFailure(visaPushProvisioningInterface: VisaPushProvisioningInterface) {
        // Type, code and description all come from VPErrorType.SessionExpired; the last field is
        // left empty.
        val error = VPError(
            VPErrorType.SessionExpired,
            VPErrorType.SessionExpired.code,
            VPErrorType.SessionExpired.description,
            ""
        )


        this.getListener().cardProvisioningFailure(visaPushProvisioningInterface, error)
    }

    companion object {
        /**
         * Each MIX_KEY is XORed with a fixed long and cut to a char before it joins a mixing term;
         * the ROUND_KEY values are passed unchanged to the reflected round method.
         */
        private const val MIX_KEY_FIRST = '\ud114'
        private const val MIX_KEY_SECOND = '\u4d8d'
        private const val ROUND_KEY_SECOND = '\u576a'
        private const val ROUND_KEY_FIRST = '\u4c5b'

        // Decodes an obfuscated string: each pair of chars runs through 16 mixing rounds whose
        // round function is looked up reflectively and cached.
        private fun decode(encoded: String, length: Int): String {
            // The input is read two chars at a time through position + 1, so it needs an even
            // number of chars.
            val input = encoded.toCharArray()
            val cursor = CharCursor()
            val output = CharArray(input.size)
            // CharCursor holds the shared read and write position; it is reset to zero here and
            // advanced only by the reflected call at the end of each pass.
            cursor.position = 0
            val pair = CharArray(2)
            while (cursor.position < input.size) {
                pair[0] = input[cursor.position]
                pair[1] = input[cursor.position + 1]
                // sum starts at 58224 and drops by 40503 after each round, so round 1 uses 58224,
                // round 2 uses 17721 and round 3 uses -22782, wrapping as plain Int arithmetic.
                var sum = 58224
                for (round in 0 until 16) {
                    val second = pair[1]
                    val first = pair[0]
                    // The first char's code plus sum is XORed with its code shifted left by 4 plus
                    // the derived key char; this term and the right shift by 5 feed the round
                    // method that updates the second char.
                    val firstMix = (first.code + sum) xor
                        ((first.code shl 4) + (MIX_KEY_FIRST.code.toLong() xor 0x34d6e6be9adf7449L).toInt().toChar().code)
                    val firstShift = first.code ushr 5
                    val mixedSecond = try {
                        // The Method is looked up once under this key and reused on every later
                        // round and call; resolveClass gets three arguments derived from platform
                        // calls.
                        var method: Any? = ReflectionCache.methods[1019102401]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(ViewConfiguration.getKeyRepeatDelay() shr 16,
                                (ExpandableListView.getPackedPositionChild(0L) + 10324).toChar(),
                                50 - (ViewConfiguration.getTouchSlop() shr 8)) as Class<*>)
                                .getMethod("", Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                            ReflectionCache.methods.put(1019102401, method)
                        }
                        (method as Method).invoke(null, second.code, firstMix, firstShift, ROUND_KEY_FIRST.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps thrown errors, so the cause is rethrown to surface the
                        // original exception instead of the wrapper.
                        throw e.cause ?: e
                    }
                    pair[1] = mixedSecond
                    val current = pair[0]
                    // This mix uses the newly updated second char, so the two halves must be
                    // updated in this order within each round.
                    val secondMix = (mixedSecond.code + sum) xor
                        ((mixedSecond.code shl 4) + (MIX_KEY_SECOND.code.toLong() xor 0x34d6e6be9adf7449L).toInt().toChar().code)
                    val secondShift = mixedSecond.code ushr 5
                    val mixedFirst = try {
                        // Same cache key as the first lookup, so whichever branch resolves the
                        // method first supplies it to the other.
                        var method: Any? = ReflectionCache.methods[1019102401]
                        if (method == null) {
                            val capsMode = TextUtils.getCapsMode("", 0, 0)
                            val classKey = ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 10323).toChar()
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            method = (ReflectionCache.resolveClass(capsMode, classKey,
                                51 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)) as Class<*>)
                                .getMethod("", Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                            ReflectionCache.methods.put(1019102401, method)
                        }
                        (method as Method).invoke(null, current.code, secondMix, secondShift, ROUND_KEY_SECOND.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = mixedFirst
                    sum -= 40503
                }
                // Both mixed halves go to the same positions they were read from, keeping output
                // aligned with input.
                output[cursor.position] = pair[0]
                output[cursor.position + 1] = pair[1]
                // advances the cursor to the next pair
                try {
                    // The cursor is passed as both arguments; if this call did not move position
                    // forward, the while loop would never end.
                    var method: Any? = ReflectionCache.methods[-531082141]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(View.MeasureSpec.getSize(0), (Color.blue(0) + 10323).toChar(),
                            50 - View.MeasureSpec.getMode(0)) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-531082141, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept; a length larger than the input size makes the
            // String constructor throw.
            return String(output, 0, length)
        }
    }
}
