/*
 * Test-scenario listener that stands between the push-provisioning SDK and the app's
 * VisaPushProvisioningListener. Whatever the supported-wallets query returns, success or failure,
 * it reports the configured wallet as AlreadyProvisioned. Both callbacks log what was replaced for
 * the Google Pay, Samsung Pay and Click to Pay codes, then hand off to one private method. That
 * method builds a one-entry VPSupportedWalletResponse from strings produced by the companion's
 * decode and passes it to the wrapped listener. decode resolves its helper methods by reflection
 * once and keeps them in ReflectionCache, so later calls reuse the same Method objects.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callbacks

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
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
 * Relies on BaseWalletListener for the wrapped listener and the walletCode that every branch below
 * switches on.
 */
class AlreadyProvisionedWalletListener(
    listener: VisaPushProvisioningListener,
    code: VPSupportedWalletCode,
) : BaseWalletListener(listener, code) {

    /**
     * Computed once at construction and put at the front of every log line. For the three known
     * codes it names the matching VPTestScenario entry.
     */
    private val prefix: String = when (code) {
        VPSupportedWalletCode.GooglePayPushProvision -> {
            "TestScenario: ${VPTestScenario.GooglePayCardAlreadyProvisioned.name}"
        }

        VPSupportedWalletCode.SamsungPayPushProvision -> {
            "TestScenario: ${VPTestScenario.SamsungPayCardAlreadyProvisioned.name}"
        }

        VPSupportedWalletCode.VCEHPushProvision -> {
            "TestScenario: ${VPTestScenario.ClickToPayAlreadyProvisioned.name} "
        }

        else -> {
            val out = arrayOfNulls<Any>(1)
            decode("", Process.getGidForName("") + 50, out)
            (out[0] as String).intern()
        }
    }

    override fun supportedWalletSuccess(
        vppi: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse,
    ) {
        // Scans for the first wallet with the configured code whose status is not already
        // AlreadyProvisioned. The status is compared by enum name, not by identity.
        for (wallet in response.wallets) {
            // A matching wallet that already has AlreadyProvisioned status does not stop the loop.
            // Only a wallet that actually gets replaced is logged.
            if (wallet.code == walletCode && wallet.status.name != VPProvisionStatus.AlreadyProvisioned.name) {
                when (walletCode) {
                    VPSupportedWalletCode.GooglePayPushProvision -> Logger2.d(
                        prefix +
                            "getSupportedWallets: replaced success GOOGLE PAY " +
                            wallet.status.name +
                            " with success GOOGLE PAY " +
                            VPProvisionStatus.AlreadyProvisioned.name,
                    )

                    VPSupportedWalletCode.SamsungPayPushProvision -> Logger2.d(
                        prefix +
                            "getSupportedWallets: replaced success SAMSUNG PAY " +
                            wallet.status.name +
                            " with success SAMSUNG PAY " +
                            VPProvisionStatus.AlreadyProvisioned.name,
                    )

                    VPSupportedWalletCode.VCEHPushProvision -> Logger2.d(
                        prefix +
                            "getSupportedWallets: replaced success Click to Pay " +
                            wallet.status.name +
                            " with success Click to Pay " +
                            VPProvisionStatus.AlreadyProvisioned.name,
                    )

                    else -> {}
                }
                // Only the first replaced wallet is logged, even if the response lists the same
                // code more than once.
                break
            }
        }
        // Runs whether or not any wallet matched, so the wrapped listener always sees success from
        // this callback.
        sendAlreadyProvisionedResponse(vppi)
    }

    /**
     * Turns an SDK error into a success. The error's code and description survive only in the
     * debug log.
     */
    override fun supportedWalletFailure(
        vppi: VisaPushProvisioningInterface,
        e: VPError,
    ) {
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> Logger2.d(
                prefix +
                    "getSupportedWallets: replaced error GOOGLE PAY " +
                    e.code +
                    " " +
                    e.description +
                    " with success GOOGLE PAY " +
                    VPProvisionStatus.AlreadyProvisioned.name,
            )

            VPSupportedWalletCode.SamsungPayPushProvision -> Logger2.d(
                prefix +
                    "getSupportedWallets: replaced error SAMSUNG PAY " +
                    e.code +
                    " " +
                    e.description +
                    " with success SAMSUNG PAY " +
                    VPProvisionStatus.AlreadyProvisioned.name,
            )

            VPSupportedWalletCode.VCEHPushProvision -> Logger2.d(
                prefix +
                    "getSupportedWallets: replaced error Click to Pay " +
                    e.code +
                    " " +
                    e.description +
                    " with success Click to Pay " +
                    VPProvisionStatus.AlreadyProvisioned.name,
            )

            else -> {}
        }
        // The wrapped listener never receives supportedWalletFailure from this class. Failures
        // arrive at the app as an AlreadyProvisioned success.
        sendAlreadyProvisionedResponse(vppi)
    }

    /**
     * Builds the response on the fly instead of changing the SDK's response. Only the configured
     * wallet code appears in it.
     */
    private fun sendAlreadyProvisionedResponse(vppi: VisaPushProvisioningInterface) {
        // For a wallet code outside the three handled branches, this list stays empty and the
        // listener gets a response with no wallets.
        val wallets = mutableListOf<VPSupportedWallet>()
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                val walletOut = arrayOfNulls<Any>(1)
                decode("", 5 - Process.getGidForName(""), walletOut)
                val walletText = (walletOut[0] as String).intern()
                val elapsedCpuTime = Process.getElapsedCpuTime()
                val reasonOut = arrayOfNulls<Any>(1)
                // The inline if/else is the signum of the elapsed CPU time, giving -1, 0 or 1
                // before the addition.
                decode(
                    "",
                    (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 5,
                    reasonOut,
                )
                // The decoded text is wrapped as a VPReason. The wallet and detail texts are
                // passed as plain strings.
                val reason = VPReason((reasonOut[0] as String).intern())
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val detailOut = arrayOfNulls<Any>(1)
                // The expression is the signum of the scroll friction, subtracted from 9.
                decode(
                    "",
                    9 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                    detailOut,
                )
                val detailText = (detailOut[0] as String).intern()
                wallets.add(
                    VPSupportedWallet(
                        walletCode,
                        VPProvisionStatus.AlreadyProvisioned,
                        walletText,
                        reason,
                        detailText,
                    ),
                )
            }

            // Same three-string shape as the Google Pay branch: wallet text, reason and detail.
            // Each length argument is derived from a different platform call.
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val walletOut = arrayOfNulls<Any>(1)
                decode("", (ViewConfiguration.getTouchSlop() shr 8) + 7, walletOut)
                val walletText = (walletOut[0] as String).intern()
                val reasonOut = arrayOfNulls<Any>(1)
                decode("", Color.green(0) + 6, reasonOut)
                val reason = VPReason((reasonOut[0] as String).intern())
                val detailOut = arrayOfNulls<Any>(1)
                decode("", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 8, detailOut)
                val detailText = (detailOut[0] as String).intern()
                wallets.add(
                    VPSupportedWallet(
                        walletCode,
                        VPProvisionStatus.AlreadyProvisioned,
                        walletText,
                        reason,
                        detailText,
                    ),
                )
            }

            // Click to Pay entry. It is built like the other two, so the listener sees the same
            // VPSupportedWallet structure for every handled code.
            VPSupportedWalletCode.VCEHPushProvision -> {
                val walletOut = arrayOfNulls<Any>(1)
                decode("", Color.argb(0, 0, 0, 0) + 12, walletOut)
                val walletText = (walletOut[0] as String).intern()
                val reasonOut = arrayOfNulls<Any>(1)
                decode("", (ViewConfiguration.getWindowTouchSlop() shr 8) + 6, reasonOut)
                val reason = VPReason((reasonOut[0] as String).intern())
                val detailOut = arrayOfNulls<Any>(1)
                decode("", 7 - Process.getGidForName(""), detailOut)
                val detailText = (detailOut[0] as String).intern()
                wallets.add(
                    VPSupportedWallet(
                        walletCode,
                        VPProvisionStatus.AlreadyProvisioned,
                        walletText,
                        reason,
                        detailText,
                    ),
                )
            }

            else -> {}
        }
        // This is the single exit to the app for both callbacks. The response holds at most one
        // wallet.
        listener.supportedWalletSuccess(vppi, VPSupportedWalletResponse(wallets))
    }

    /**
     * Holds the four round keys and the decode routine that all string values above are obtained
     * from.
     */
    private companion object {
        private const val ROUND_KEY_0 = '\u654a'
        private const val ROUND_KEY_1 = '\u3783'
        private const val ROUND_KEY_2 = '\ue7b4'
        private const val ROUND_KEY_3 = '\u7cca'

        /** Decrypts an obfuscated string, keeping its first [length] characters in out[0]. */
        private fun decode(encoded: String, length: Int, out: Array<Any?>) {
            // Works on two characters at a time, so the input length must be even. An odd length
            // makes the read of position + 1 go out of bounds.
            val chars = encoded.toCharArray()
            val cursor = CharCursor()
            val result = CharArray(chars.size)
            cursor.position = 0
            // Reused for every pair. Each pair is copied in, transformed in place over 16 rounds,
            // then copied out to the same positions in result.
            val block = CharArray(2)
            while (cursor.position < chars.size) {
                block[0] = chars[cursor.position]
                block[1] = chars[cursor.position + 1]
                // The round counter starts at 58224 and drops by 40503 after each round. After
                // round one it is 17721, and after all 16 it is -589824. It is an Int, so it never
                // wraps.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // Mixes the left character with the running sum and with the low 16 bits of
                    // ROUND_KEY_0 XORed with the 64-bit constant.
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + ((ROUND_KEY_0.code.toLong() xor 0x34d6e6be9adf7449L).toInt() and 0xFFFF))
                    val leftShifted = left.code ushr 5
                    val newRight: Char
                    try {
                        // Both half-rounds look up the same cache key. The first lookup in a
                        // process resolves and stores the method, and every later lookup reuses
                        // it.
                        var method = ReflectionCache.cache.get(1019102401)
                        if (method == null) {
                            val absoluteGravity = Gravity.getAbsoluteGravity(0, 0)
                            val classKey = (10323 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = (
                                ReflectionCache.resolveClass(
                                    absoluteGravity,
                                    classKey,
                                    50 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                ) as Class<*>
                                ).getMethod(
                                    "",
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                )
                            ReflectionCache.cache.put(1019102401, method)
                        }
                        // The reflected static method takes four ints and returns a Char. That
                        // Char becomes the new right half of the pair.
                        newRight = (method as Method).invoke(null, right.code, leftMix, leftShifted, ROUND_KEY_1.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps errors thrown by the target in
                        // InvocationTargetException. Rethrowing the cause lets callers see the
                        // original exception.
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val currentLeft = block[0]
                    // The second half-round uses the freshly updated right character, so the two
                    // halves must run in this order. It uses ROUND_KEY_2 in place of ROUND_KEY_0.
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + ((ROUND_KEY_2.code.toLong() xor 0x34d6e6be9adf7449L).toInt() and 0xFFFF))
                    val rightShifted = newRight.code ushr 5
                    val newLeft: Char
                    try {
                        var method = ReflectionCache.cache.get(1019102401)
                        if (method == null) {
                            method = (
                                ReflectionCache.resolveClass(
                                    (Process.getThreadPriority(0) + 20) shr 6,
                                    (TextUtils.indexOf("", '0', 0) + 10324).toChar(),
                                    50 - TextUtils.getOffsetAfter("", 0),
                                ) as Class<*>
                                ).getMethod(
                                    "",
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                )
                            ReflectionCache.cache.put(1019102401, method)
                        }
                        // Same reflected method as the first half-round, now with ROUND_KEY_3, and
                        // its result replaces the left character.
                        newLeft = (method as Method).invoke(null, currentLeft.code, rightMix, rightShifted, ROUND_KEY_3.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    // Updated only after both halves, so the two halves of a round share one sum
                    // value.
                    sum -= 40503
                }
                // Must happen before the cursor moves, since position still points at this pair.
                result[cursor.position] = block[0]
                result[cursor.position + 1] = block[1]
                try {
                    // A second cached method, under its own key, is given the cursor twice and
                    // moves it on to the next pair. Without that move the while loop would never
                    // end.
                    var method = ReflectionCache.cache.get(-531082141)
                    if (method == null) {
                        method = (
                            ReflectionCache.resolveClass(
                                KeyEvent.normalizeMetaState(0),
                                (10323 - View.resolveSize(0, 0)).toChar(),
                                49 - ExpandableListView.getPackedPositionChild(0L),
                            ) as Class<*>
                            ).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-531082141, method)
                    }
                    // Advances the cursor to the next block.
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Keeps only the first length characters. A length larger than the decoded array makes
            // the String constructor throw StringIndexOutOfBoundsException.
            out[0] = String(result, 0, length)
        }
    }
}
