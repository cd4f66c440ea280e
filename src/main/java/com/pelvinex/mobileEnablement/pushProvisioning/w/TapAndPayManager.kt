/*
 * Wraps a TapAndPay client built from the given context. It turns the client's asynchronous tasks
 * into listener callbacks, a suspending call, or Activity flows whose outcome returns to the
 * activity under the caller's requestCode. A failed wallet-id request is mapped to a TokenRequest
 * value by looking its status code up in a small message table, which the companion's decode
 * rebuilds from an encoded byte table when the manager is constructed. Two private extension
 * functions turn card networks into TapAndPay network and token-provider constants, shared by
 * pushTokenize, tokenize and selectToken. Reflected helper methods used by decode are kept in a
 * shared cache and reused after their first lookup.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.w

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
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
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.TapAndPayClient
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest
import com.google.android.gms.tapandpay.issuer.UserAddress
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.codec.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioningService.model.ProvisionModels.CardNetwork
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import kotlin.coroutines.suspendCoroutine

class TapAndPayManager(context: Context) {

    /**
     * The client is obtained once per manager from the given context and is shared by every
     * request below.
     */
    private val tapAndPayClient: TapAndPayClient = TapAndPay.getClient(context)
    /**
     * Keys are TapAndPay status codes, and each message is rebuilt by decode as the manager is
     * constructed. The entry under 8 is the fallback that toResult uses for codes not in the map.
     * intern() makes equal messages share one String instance.
     */
    private val errorMessages: Map<Int, String> = mapOf(
        8 to decode(
            (-16 - TextUtils.getTrimmedLength("")).toByte(),
            -8 - CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0),
            1579567373 - TypedValue.complexToFloat(0).compareTo(0.0f),
            1338669020 - KeyEvent.keyCodeFromString(""),
            (108 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toShort()
        ).intern(),
        15005 to decode(
            (-44 - (Process.myPid() shr 22)).toByte(),
            ExpandableListView.getPackedPositionType(0L) - 8,
            SystemClock.uptimeMillis().compareTo(0L) + 1579567415,
            1338669020 - (Process.myPid() shr 22),
            (AudioTrack.getMinVolume().compareTo(0.0f) + 97).toShort()
        ).intern(),
        15009 to decode(
            (100 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toByte(),
            -8 - Color.argb(0, 0, 0, 0),
            KeyEvent.keyCodeFromString("") + 1579567488,
            1338669019 - ExpandableListView.getPackedPositionChild(0L),
            (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 108).toShort()
        ).intern(),
        15 to decode(
            (TextUtils.indexOf("", "") + 28).toByte(),
            TextUtils.indexOf("", '0') - 7,
            1579567587 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
            1338669020 - View.getDefaultSize(0, 0),
            (-31 - (Process.myPid() shr 22)).toShort()
        ).intern()
    )

    fun requestActiveWalletId(listener: TokenizationResultListener) {
        // Listeners added without an executor run on the main thread under the Task API, so the
        // listener callbacks below arrive there.
        tapAndPayClient.activeWalletId.addOnCompleteListener {
            if (it.isSuccessful) {
                val walletId = it.result as String?
                if (walletId.isNullOrBlank()) {
                    val message = decode(
                        (-33 - TextUtils.indexOf("", '0', 0)).toByte(),
                        -8 - Gravity.getAbsoluteGravity(0, 0),
                        KeyEvent.normalizeMetaState(0) + 1579567615,
                        Color.argb(0, 0, 0, 0) + 1338669020,
                        (-55 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toShort()
                    ).intern()
                    listener.onResult(TokenRequest.Failure(message))
                } else {
                    listener.onResult(TokenRequest.Success(walletId))
                }
            } else {
                // A failed task carries an ApiException, and its statusCode picks the outcome in
                // toResult.
                listener.onResult(toResult((it.exception as ApiException).statusCode))
            }
        }
    }

    fun requestTokenList(listener: TokenListener) {
        tapAndPayClient.listTokens().addOnCompleteListener {
            if (it.isSuccessful) {
                // The result is read only after isSuccessful is true, since Task.result throws on
                // a failed task.
                listener.onTokensReceived(it.result)
            } else {
                // The exception is only logged, and the listener gets onFailure with no detail
                // about the cause.
                Logger.log(it.exception.toString())
                listener.onFailure()
            }
        }
    }

    private fun toResult(code: Int): TokenRequest {
        // No active wallet is kept apart as Unavailable, so callers can tell it from a general
        // failure.
        return if (code == TapAndPay.TAP_AND_PAY_NO_ACTIVE_WALLET) {
            TokenRequest.Unavailable
        } else {
            // A known code maps to its own message, so 15009 gives its entry. Any other code, such
            // as 42, falls back to the entry for 8, so a Failure here always carries one of the
            // four messages.
            TokenRequest.Failure((errorMessages[code] ?: errorMessages[8]).toString())
        }
    }

    /**
     * The caller suspends until StableHardwareIdCallback resumes it with the id, with an empty
     * string for a null result, or with the task's exception.
     */
    suspend fun fetchStableHardwareId(): String {
        return suspendCoroutine { continuation ->
            tapAndPayClient.stableHardwareId.addOnCompleteListener(StableHardwareIdCallback<String>(continuation))
        }
    }

    fun startCreateWallet(activity: Activity, requestCode: Int) {
        tapAndPayClient.createWallet(activity, requestCode)
    }

    fun pushTokenize(
        activity: Activity,
        requestCode: Int,
        opaquePaymentCard: ByteArray,
        address: UserAddress,
        lastDigits: String,
        network: CardNetwork
    ) {
        // The display name joins the enum name and the last digits, so VISA and 1234 give
        // VISA...1234. The network id and provider id both come from the same CardNetwork.
        val pushTokenizeRequest = PushTokenizeRequest.Builder().apply {
            setOpaquePaymentCard(opaquePaymentCard)
            setNetwork(network.toNetworkId())
            setTokenServiceProvider(network.toProviderId())
            setDisplayName("${network.name}...$lastDigits")
            setLastDigits(lastDigits)
            setUserAddress(address)
        }.build()

        // The outcome comes back to the activity under requestCode, not through this method.
        tapAndPayClient.pushTokenize(activity, pushTokenizeRequest, requestCode)
    }

    fun tokenize(
        activity: Activity,
        requestCode: Int,
        lastDigits: String,
        cardNetwork: CardNetwork,
        cardId: String
    ) {
        // Arguments go in this order: card id, provider, display name in the same NAME...digits
        // form as pushTokenize, network, then request code.
        tapAndPayClient.tokenize(
            activity,
            cardId,
            cardNetwork.toProviderId(),
            "${cardNetwork.name}...$lastDigits",
            cardNetwork.toNetworkId(),
            requestCode
        )
    }

    fun selectToken(
        activity: Activity,
        issuerTokenId: String,
        cardNetwork: CardNetwork,
        requestCode: Int
    ) {
        // Only the token service provider is passed here, so no network id is computed.
        tapAndPayClient.requestSelectToken(
            activity,
            issuerTokenId,
            cardNetwork.toProviderId(),
            requestCode
        )
    }

    /**
     * The when covers every CardNetwork with no else branch, so adding a network stops both
     * mappers from compiling until they are extended.
     */
    private fun CardNetwork.toNetworkId(): Int {
        return when (this) {
            CardNetwork.VISA -> TapAndPay.CARD_NETWORK_VISA
            CardNetwork.MASTER_CARD -> TapAndPay.CARD_NETWORK_MASTERCARD
        }
    }

    private fun CardNetwork.toProviderId(): Int {
        return when (this) {
            CardNetwork.VISA -> TapAndPay.TOKEN_PROVIDER_VISA
            CardNetwork.MASTER_CARD -> TapAndPay.TOKEN_PROVIDER_MASTERCARD
        }
    }

    companion object {
        /**
         * Every table entry and every length and position term in decode is xored with this key,
         * narrowed to Int, then to Byte or Short.
         */
        private const val XOR_KEY = -0xc657b2c2b18f07fL
        private const val seedKey = 1691518954
        private const val lengthKey = -723054714
        private const val offsetKey = 1967044978
        private var encodedShorts: ShortArray? = null
        /**
         * This byte table is read whenever it is set. The short table above is read only when this
         * one is null.
         */
        private var encodedBytes: ByteArray? = byteArrayOf(
            -91, 96, 9, 35, 4, 19, -53, 88, 17, 25, 32, 19, 23, 10, 11, -49, 97, 28, 34, 32, -71, 92,
            24, 17, 22, -67, 96, 37, 31, 9, 12, 33, -54, 109, -4, 23, -76, 97, 31, 11, 28, 4, -20, -64, 55, -6, 72, 73,
            -15, -73, -109, -15, -1, 73, -9, -13, 77, 65, -25, 69, -9, 72, -10, -73, -117, -75, -103, -14, -28, 69, -94,
            -106, -15, -11, -72, -122, 79, -15, -82, -113, -12, 76, 71, -27, -11, -82, -113, 73, 62, -98, -113, 68, 72,
            -34, 72, 72, -9, -76, -122, 75, 77, -9, -6, 79, -80, -109, -22, 69, -94, -113, 77, -15, 74, -14, 26, -38,
            -59, -82, -88, 120, -123, -84, 118, -88, -126, 120, -88, 70, -36, -123, 64, -14, -77, 127, -86, 65, -14,
            -79, 121, -87, -125, 125, -88, 75, -14, -84, -89, 71, -11, -84, 64, -28, -125, -79, -84, 116, 58, -14, -83,
            -115, -81, -80, -81, 75, -89, -15, -82, 121, -92, -118, -79, -75, -84, -81, 123, 126, 56, -36, -123, 120,
            -89, 71, -31, 122, -128, 57, -14, -80, -123, 120, -92, 122, -125, -94, -124, 56, -33, 116, 120, 65, -36,
            -123, 64, -42, -109, -88, 75, -14, -80, 116, -77, 123, 99, -105, 68, -125, -72, -13, 62, -125, -126, -74,
            -119, -26, 78, -67, -80, -118, -74, -82, -113, -20, 91, -94, -115, -22, 71, -123, -71, -126, -70, -46, -74,
            -100, -99, -102, -127, -81, -38, -103, -50, 126, -121, 21, -78, -128, 5, -90, -48, -103, -94, -61, 110, 5,
            -42, -86, 91, 13, -50, -90, -54, -103, -89, -101, -103, -57, -101, 106, 12, -47, -85, -60, 109, 5, -90, -48,
            -103, -94, -61, 110, 5, -90, -41, 94, -2, -79, -88, -119, 18, -48, -100, -47, -103, -127
        )

        // Rebuilds an obfuscated string from the encoded table, using helper methods looked up by reflection.
        private fun decode(mask: Byte, lengthIndex: Int, offset: Int, seed: Int, shift: Short): String {
            val state = DecodeState()
            val builder = StringBuilder()
            var length = try {
                // Each helper is found by reflection once and stored in
                // ReflectionCache.methodCache under a fixed key, so later calls skip the lookup.
                // Method A uses the same key at both of its lookups.
                var method = ReflectionCache.methodCache[-6595658]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        KeyEvent.getDeadChar(0, 0),
                        (10323 - TextUtils.indexOf("", "", 0)).toChar(),
                        (ViewConfiguration.getScrollBarSize() shr 8) + 50
                    ) as Class<*>).getMethod("A", Int::class.java, Int::class.java)
                    ReflectionCache.methodCache[-6595658] = method
                }
                (method as Method).invoke(null, lengthIndex, lengthKey) as Int
            } catch (t: Throwable) {
                // A reflective call wraps the helper's own exception, so the cause is rethrown
                // when present to surface the original error.
                throw t.cause ?: t
            }
            // fromTable also adds one to the start position set below, so it is captured before
            // length is replaced.
            val fromTable = length == -1
            if (fromTable) {
                var table = encodedBytes
                if (table != null) {
                    val mapped = ByteArray(table.size)
                    for (index in table.indices) {
                        mapped[index] = try {
                            var method = ReflectionCache.methodCache[-1909851594]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    ViewConfiguration.getWindowTouchSlop() shr 8,
                                    (10323 - Drawable.resolveOpacity(0, 0)).toChar(),
                                    TextUtils.indexOf("", '0', 0, 0) + 51
                                ) as Class<*>).getMethod("z", Int::class.java)
                                ReflectionCache.methodCache[-1909851594] = method
                            }
                            (method as Method).invoke(null, table[index].toInt()) as Byte
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    }
                    table = mapped
                }
                // The stored length is read at the position that A derives from offset and
                // offsetKey. It is unmasked with XOR_KEY, adjusted by the masked lengthKey and
                // truncated to 8 bits.
                length = if (table != null) {
                    val position = try {
                        var method = ReflectionCache.methodCache[-6595658]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                -1 - MotionEvent.axisFromString(""),
                                (10324 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar(),
                                50 - View.getDefaultSize(0, 0)
                            ) as Class<*>).getMethod("A", Int::class.java, Int::class.java)
                            ReflectionCache.methodCache[-6595658] = method
                        }
                        (method as Method).invoke(null, offset, offsetKey) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    ((encodedBytes!![position].toLong() xor XOR_KEY).toInt().toByte() +
                            (lengthKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    ((encodedShorts!![offset + (offsetKey.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt()
                        .toShort() + (lengthKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A length of zero or below skips all reading and returns an empty string.
            if (length > 0) {
                // Reads run backward from here, so the loop's length-1 reads end at offset plus
                // the masked offsetKey, or one higher when fromTable. For example, with length 4
                // and fromTable false, the reads are at that base plus 2, plus 1 and plus 0.
                state.position = offset + length - 2 + (offsetKey.toLong() xor XOR_KEY).toInt() + (if (fromTable) 1 else 0)
                val appended = try {
                    var method = ReflectionCache.methodCache[-346937576]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            View.getDefaultSize(0, 0),
                            (10324 - SystemClock.elapsedRealtime().compareTo(0L)).toChar(),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 50
                        ) as Class<*>).getMethod("C", Any::class.java, Int::class.java, Int::class.java, Any::class.java)
                        ReflectionCache.methodCache[-346937576] = method
                    }
                    (method as Method).invoke(null, state, seed, seedKey, builder)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                (appended as StringBuilder).append(state.current)
                // Each later character is stored as a difference from the one before it, so
                // previous must hold the first character before the loop starts.
                state.previous = state.current
                var table = encodedBytes
                if (table != null) {
                    val unmasked = ByteArray(table.size)
                    for (index in table.indices) {
                        unmasked[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    table = unmasked
                }
                val useBytes = table != null
                // count starts at 1 because the first character is already appended, so a length
                // of 4 gives three loop passes.
                state.count = 1
                while (state.count < length) {
                    if (useBytes) {
                        val value = (encodedBytes!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                        // Each step adds shift to the unmasked entry, truncates the sum to a
                        // signed byte, xors it with mask and adds the result to the previous
                        // character code. For example, entry 100 with shift 108 sums to 208, which
                        // truncates to -48 before the xor.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                        // The short path works the same way but truncates to 16 bits, so sums
                        // above 32767 wrap to negative before the xor.
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }
    }
}
