/*
 * Provisions a card into Google Pay or Samsung Pay and then asks a registered requestor for the
 * resulting token details, reporting the outcome to the caller's listener. getTokenDetails is the
 * entry point: it looks up the requestor, checks the wallet, runs fetchProvisionResult, and on
 * each early failure reports an event through ErrorReporter and sends the error to the listener on
 * the main dispatcher before returning. The wallet code and listener are stored in instance fields
 * before provisioning, and tokenDetailsCallback reads that listener when the asynchronous result
 * arrives, so getTokenDetails must have passed the wallet check before any callback fires.
 * Registry keys and event names are rebuilt at run time by the companion's decode routine, which
 * writes a string into a one-element array.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningSession
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.codec.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioning.entities.ErrorResult
import com.pelvinex.mobileEnablement.pushProvisioning.entities.ProvisionRequest
import com.pelvinex.mobileEnablement.pushProvisioning.entities.TokenEntryList
import com.pelvinex.mobileEnablement.pushProvisioning.entities.TokenIdentity
import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.flow.ProvisioningCallback
import com.pelvinex.mobileEnablement.pushProvisioning.flow.TokenDetailsDispatcher
import com.pelvinex.mobileEnablement.pushProvisioning.flow.TokenDetailsProvider
import com.pelvinex.mobileEnablement.pushProvisioning.w.GooglePayProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.initialization.TokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.registry.ProvisioningRegistry
import com.pelvinex.mobileEnablement.pushProvisioning.helper.ErrorReporter
import com.pelvinex.mobileEnablement.pushProvisioning.helper.PushProvisionHelper
import com.pelvinex.mobileEnablement.pushProvisioning.requests.TokenDetailsResult
import com.pelvinex.mobileEnablement.pushProvisioning.y.ConfigAdapter
import com.pelvinex.mobileEnablement.pushProvisioning.y.ProvisioningOptions
import com.pelvinex.mobileEnablement.pushProvisioning.tokendetails.TokenDetailsCallback
import com.pelvinex.mobileEnablement.pushProvisioning.tokendetails.TokenDetailsRequestor
import com.pelvinex.mobileEnablement.pushProvisioningService.model.provision.ProvisionResult
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.lang.reflect.Method

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements the provider contract for a token-details request; one instance holds the wallet code
 * and listener of its latest accepted call.
 */
internal class TokenDetailsProvisioner : TokenDetailsProvider<TokenDetailsListener, TokenDetailsResult> {
    override suspend fun getTokenDetails(callback: TokenDetailsResult) {
        Logger.log("getTokenDetails : $callback")

        // One-element array used as an out parameter: decode writes the rebuilt string into index
        // 0, which then becomes the registry key.
        val registryKey = arrayOfNulls<Any>(1)
        // Arguments are computed from platform values with shifts and offsets; decode takes them
        // in order as key, length seed, offset seed, char seed and shift.
        decode(
            ((ViewConfiguration.getTapTimeout() shr 16) - 124).toByte(),
            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 24,
            (KeyEvent.getMaxKeyCode() shr 16) - 1249213430,
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) - 353517903,
            (TextUtils.indexOf("", '0', 0, 0) + 1).toShort(),
            registryKey
        )
        // A registry miss yields null, handled below; a non-null entry must be a
        // TokenDetailsRequestor or the cast throws.
        val tokenDetails =
            ProvisioningRegistry.find((registryKey[0] as String).intern()) as TokenDetailsRequestor?
        if (tokenDetails == null) {
            // Listener calls are switched to the main dispatcher so the caller receives them on
            // the UI thread, even though this function may run elsewhere.
            withContext(Dispatchers.Main) {
                callback.listener().getTokenDetailsFailure(
                    ErrorMapper.createError(VPErrorType.TLCMTokenNotFound)
                )
            }
            // Returning here leaves walletCode and tokenDetailsListener untouched, so no later
            // callback can be routed for this call.
            return
        }

        // Only the two push-provision wallet codes continue; any other code is reported as
        // TLCMUnsupportedWallet.
        if (!isPushProvisionWallet(callback.requestData().walletCode)) {
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val eventName = arrayOfNulls<Any>(1)
            // Each failure branch decodes its own event name, so each reported event carries a
            // separately computed string.
            decode(
                (-5 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toByte(),
                View.combineMeasuredStates(0, 0) + 12,
                -1249213401 - Color.argb(0, 0, 0, 0),
                -353517911 - (Process.myTid() shr 22),
                (ViewConfiguration.getScrollBarSize() shr 8).toShort(),
                eventName
            )
            // Reported through reportError with the error's code, description and a label for the
            // requested wallet, before the listener is told.
            ErrorReporter.reportError(
                (eventName[0] as String).intern(),
                VPErrorType.TLCMUnsupportedWallet.code,
                VPErrorType.TLCMUnsupportedWallet.description,
                PushProvisionHelper.walletLabel(callback.requestData().walletCode)
            )
            withContext(Dispatchers.Main) {
                callback.listener().getTokenDetailsFailure(
                    ErrorMapper.createError(VPErrorType.TLCMUnsupportedWallet)
                )
            }
            return
        }

        // Stored before provisioning starts because tokenDetailsCallback reads the listener
        // through these fields when the requestor answers; a later call overwrites them, so
        // pending results go to the most recent listener.
        walletCode = callback.requestData().walletCode
        tokenDetailsListener = callback.listener()

        // Shared session state; other session users see the wallet of the current request.
        ProvisioningSession.walletCode = walletCode

        // Suspends while the wallet SDK provisions; null covers missing provision details, a null
        // provisioning result, an unsupported wallet, or a Samsung result with no message and a
        // status other than -21.
        val provisionResult = fetchProvisionResult(callback.requestData().walletCode)

        if (provisionResult == null) {
            val eventName = arrayOfNulls<Any>(1)
            decode(
                (TextUtils.indexOf("", "", 0, 0) + 18).toByte(),
                16 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                -1249213384 - ExpandableListView.getPackedPositionGroup(0L),
                View.resolveSize(0, 0) - 353517916,
                TextUtils.indexOf("", "", 0).toShort(),
                eventName
            )
            // Uses reportFailure rather than reportError, then maps the failure to
            // TLCMDetailsNotFoundInPaySdk for the listener.
            ErrorReporter.reportFailure(
                (eventName[0] as String).intern(),
                VPErrorType.TLCMDetailsNotFoundInPaySdk.code,
                VPErrorType.TLCMDetailsNotFoundInPaySdk.description,
                PushProvisionHelper.walletLabel(callback.requestData().walletCode)
            )
            withContext(Dispatchers.Main) {
                callback.listener().getTokenDetailsFailure(
                    ErrorMapper.createError(VPErrorType.TLCMDetailsNotFoundInPaySdk)
                )
            }
            return
        }

        // fetchProvisionResult passes status -21 through for Samsung even without a message, so
        // this check catches it and answers NetworkFailure instead of requesting token details; a
        // -21 that arrives with a message is caught here as well.
        if (callback.requestData().walletCode == VPSupportedWalletCode.SamsungPayPushProvision) {
            val integerStatus = provisionResult.status
            if (integerStatus != null && integerStatus == -21) {
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val eventName = arrayOfNulls<Any>(1)
                decode(
                    (17 - TextUtils.indexOf("", '0')).toByte(),
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 16,
                    -1249213384 - (ViewConfiguration.getTouchSlop() shr 8),
                    (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) - 353517917,
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toShort(),
                    eventName
                )
                ErrorReporter.reportFailure(
                    (eventName[0] as String).intern(),
                    VPErrorType.NetworkFailure.code,
                    VPErrorType.NetworkFailure.description,
                    PushProvisionHelper.walletLabel(callback.requestData().walletCode)
                )
                withContext(Dispatchers.Main) {
                    callback.listener().getTokenDetailsFailure(
                        ErrorMapper.createError(VPErrorType.NetworkFailure)
                    )
                }
                return
            }
        }

        // Thread time and a zero-degree conversion only feed the decode arguments for the event
        // name below.
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val eventName = arrayOfNulls<Any>(1)
        decode(
            (19 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toByte(),
            16 - (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1),
            -1249213384 - Color.alpha(0),
            ExpandableListView.getPackedPositionChild(0L) - 353517915,
            (ViewConfiguration.getWindowTouchSlop() shr 8).toShort(),
            eventName
        )
        // A plain event is reported just before the token-details request, so it marks each
        // request that actually goes out.
        ErrorReporter.reportEvent(
            (eventName[0] as String).intern(),
            PushProvisionHelper.walletLabel(callback.requestData().walletCode)
        )
        // The request pairs the session reference id with the provisioning result: for Google Pay
        // the client wallet account id is set, for Samsung the message is passed as tokenLast4;
        // the answer arrives later through tokenDetailsCallback, not as a return value.
        tokenDetails.requestTokenDetails(
            ProvisionRequest(
                ProvisioningSession.referenceId, TokenIdentity(
                    provisionResult.clientWalletAccountId, provisionResult.tokenLast4
                )
            ), tokenDetailsCallback
        )
    }

    /**
     * Both outcomes run through TokenDetailsDispatcher with the stored listener cast to
     * ProvisioningCallback, so the listener must also implement that type or the cast throws
     * before dispatch.
     */
    private val tokenDetailsCallback = object : TokenDetailsCallback {
        // Success is handed to onTokenEntries, which picks the active card and builds the
        // response.
        override fun getTokenDetailsSuccess(tokens: TokenEntryList) {
            TokenDetailsDispatcher.dispatch(listener as ProvisioningCallback) {
                onTokenEntries(listener, tokens)
            }
        }

        override fun getTokenDetailsFailure(error: ErrorResult) {
            TokenDetailsDispatcher.dispatch(listener as ProvisioningCallback) {
                listener.getTokenDetailsFailure(error)
            }
        }
    }

    /**
     * True only for GooglePayPushProvision and SamsungPayPushProvision; every other code returns
     * false.
     */
    private fun isPushProvisionWallet(code: VPSupportedWalletCode) =
        when (code) {
            VPSupportedWalletCode.GooglePayPushProvision -> true
            VPSupportedWalletCode.SamsungPayPushProvision -> true
            else -> false
        }

    /**
     * lateinit fields: reading them before getTokenDetails has passed the wallet check throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var walletCode: VPSupportedWalletCode
    private lateinit var tokenDetailsListener: TokenDetailsListener
    /**
     * Read-only view of the stored listener, used by tokenDetailsCallback so it always sees the
     * latest assignment.
     */
    private val listener: TokenDetailsListener
        get() = tokenDetailsListener

    /**
     * Chooses the provisioning path by wallet code and converts its result into a ProvisionResult,
     * or null when nothing usable came back.
     */
    suspend fun fetchProvisionResult(walletCode: VPSupportedWalletCode): ProvisionResult? {
        return when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                // Missing provision details end the Google Pay path with null, which
                // getTokenDetails reports as TLCMDetailsNotFoundInPaySdk.
                val card = ProvisioningSession.provisionDetails ?: return null
                val serviceConfig = ProvisioningSession.serviceConfig

                // The provisioner gets the in-app SDK's application context, the card details and
                // the session's service configuration.
                val googlePayProvisioning = GooglePayProvisioner(
                    VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface()
                        .getApplicationContext(), card,
                    serviceConfig
                )
                // A null from provision ends the path; otherwise the returned value becomes the
                // client wallet account id and no status is set here.
                val provisionInfo = googlePayProvisioning.provision() ?: return null
                ProvisionResult(clientWalletAccountId = provisionInfo)
            }

            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val card = ProvisioningSession.provisionDetails ?: return null
                val context =
                    VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface()
                        .getApplicationContext()
                // walletInfo and the full config both come from the same session serviceConfig;
                // the config is wrapped in ConfigAdapter for ProvisioningOptions.
                val walletInfo = ProvisioningSession.serviceConfig.walletInfo
                val samsungPaySDKConfig = ProvisioningSession.serviceConfig

                val provisioningOptions = ProvisioningOptions(
                    context, card, walletInfo,
                    ConfigAdapter(samsungPaySDKConfig)
                )

                val provisionInfo = provisioningOptions.provision() ?: return null
                val message = provisionInfo.message
                // A non-null message is returned as tokenLast4 together with whatever status came
                // back, which may itself be null or -21.
                if (message != null) {
                    val integerStatus = provisionInfo.status
                    return ProvisionResult(tokenLast4 = message, status = integerStatus)
                }
                // Without a message only the -21 status is passed on
                val integerStatus = provisionInfo.status ?: return null
                // Example: no message and status -21 gives a result with null tokenLast4; no
                // message and status 0 gives null, reported by the caller as details not found.
                if (integerStatus == -21) {
                    ProvisionResult(tokenLast4 = null, status = provisionInfo.status)
                } else {
                    null
                }
            }

            else -> {
                // getTokenDetails never reaches this branch, since it has already rejected other
                // wallet codes, but direct callers get null.
                null
            }
        }
    }

    /**
     * Runs inside the dispatcher block for a successful token lookup; an empty list is treated
     * like a missing token.
     */
    fun onTokenEntries(listener: TokenDetailsListener, tokens: TokenEntryList) {
        if (tokens.isEmpty()) {
            listener.getTokenDetailsFailure(
                ErrorMapper.createError(VPErrorType.TLCMTokenNotFound)
            )
            return
        }

        // Only the first entry is used: with three entries, index 0 becomes the active card and
        // the rest are ignored.
        val activeCard = tokens[0]
        // The chosen entry is stored in the session before the listener is told, so session
        // readers already see it when the success callback runs.
        ProvisioningSession.setActiveProvisionInfo(activeCard)
        val response: VPTokenDetailsResponse = VPTokenDetailsResponse(activeCard.tokenInfo())
        listener.getTokenDetailsSuccess(response)
    }

    companion object {
        /**
         * Mask combined with xor or and against table values and keys throughout decode.
         */
        private const val DECODE_MASK = -0xc657b2c2b18f07fL

        /**
         * Mutable counters shared by every decode call across all instances; each update takes the
         * value modulo 128, so both stay within 0 to 127 and only their parity steers a branch.
         */
        private var roundCounter = 0
        private var roundToggle = 1
        /**
         * Keys passed with the seeds into the reflectively invoked helpers and mixed into position
         * and length arithmetic.
         */
        private val offsetKey = -1634569097
        private val lengthKey = -723054713
        private val charKey = -1040888286
        /**
         * Null here, so decode takes its short-table branches only if the byte table below is also
         * null.
         */
        private val encodedShorts: ShortArray? = null
        /**
         * Source table for every decoded string; decode reads it backward from a position computed
         * from the offset seed and the length.
         */
        private val encodedBytes: ByteArray? = byteArrayOf(
            -4, 0, -2, -6, 3, -13, 15, -10, 2, -8, 39, -27, 14, 29, -19, -10, -8, 4, 22, -7, 26, -38,
            -9, 12, 25, 6, 15, -14, -3, 124, 120, 115, -106, 116, 122, 63, -55, 114, -127, -121, -128, 47, -41, 122,
            113, 102, 109, -110, -128, 126, -110, -64, 33, -102, 105, 111, 104, -57, 39, -104, 109, 103, -112, -33, 63,
            -100, -115, -109, 97, -111, -101, 98, -103, 103, 104, 39, -36, -112, 111, -106, 51, -99, -90, -98, -104,
            -99, 108, 97, 38, 99, -33, -105, 103, 109, 101, 103, 38, -99, -90, -100, -100, 102, 106, -105, 47, 99, -43,
            -97, 48, -48, 100, 111, -102, -127, -127, -127, -127
        )

        // Rebuilds an encoded string from the embedded table and stores it in out[0]
        private fun decode(key: Byte, lengthSeed: Int, offsetSeed: Int, charSeed: Int, shift: Short, out: Array<Any?>) {
            // Holds the read position, current and previous character, and the loop count while
            // one string is rebuilt.
            val state = DecodeState()
            val builder = StringBuilder()
            // The length comes from static method A(int, int) on a class loaded through
            // ReflectionCache, called with lengthSeed and lengthKey; the Method is cached under a
            // fixed id so the class lookup happens only once.
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = lengthKey
                args[0] = lengthSeed
                var method = ReflectionCache.cache.get(-6595658)
                if (method == null) {
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    method = (ReflectionCache.loadClass(
                        if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1,
                        (TextUtils.getCapsMode("", 0, 0) + 10323).toChar(),
                        TextUtils.getTrimmedLength("") + 50
                    ) as Class<*>).getMethod("A", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-6595658, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Reflection wraps failures in InvocationTargetException; rethrowing the cause
                // lets callers see the helper's own exception.
                throw e.cause ?: e
            }
            val fromTable: Int
            // A length of -1 means the real length must be read from the table; fromTable then
            // also shifts the start position by one further on.
            if (length == -1) {
                val counter = roundCounter
                roundToggle = (counter + 13) % 128
                roundToggle = (counter + 119) % 128
                fromTable = 1
            } else {
                fromTable = 0
            }
            if (fromTable != 0) {
                // Each byte is passed through static method z(int); the mapped copy replaces only
                // the local variable, and encodedBytes itself is not changed.
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val mapped = ByteArray(size)
                    roundToggle = (roundCounter + 43) % 128
                    for (n in 0 until size) {
                        val current = bytes[n]
                        val value: Byte = try {
                            val args = arrayOf<Any?>(current.toInt())
                            var method = ReflectionCache.cache.get(-1909851594)
                            if (method == null) {
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                method = (ReflectionCache.loadClass(
                                    if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1,
                                    ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 10322).toChar(),
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 50
                                ) as Class<*>).getMethod("z", Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(-1909851594, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[n] = value
                    }
                    bytes = mapped
                }
                if (bytes != null) {
                    // The parity of roundToggle plus 11 picks which of two formulas turns the
                    // table byte at the computed offset into a length.
                    val round = roundToggle + 11
                    roundCounter = round % 128
                    val decoded: Int
                    if (round % 2 != 0) {
                        val source = encodedBytes!!
                        // The offset comes from the same cached A(int, int) helper, this time
                        // called with offsetSeed and offsetKey.
                        val offset: Int = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = offsetKey
                            args[0] = offsetSeed
                            var method = ReflectionCache.cache.get(-6595658)
                            if (method == null) {
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                method = (ReflectionCache.loadClass(
                                    1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                    (ExpandableListView.getPackedPositionType(0L) + 10323).toChar(),
                                    50 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                                ) as Class<*>).getMethod("A", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(-6595658, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded = (source[offset].toLong() and DECODE_MASK).toInt().toByte() -
                            (lengthKey.toLong() * -893255530734743679L).toInt()
                    } else {
                        val source = encodedBytes!!
                        val offset: Int = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = offsetKey
                            args[0] = offsetSeed
                            var method = ReflectionCache.cache.get(-6595658)
                            if (method == null) {
                                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                method = (ReflectionCache.loadClass(
                                    -1 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                                    ((ViewConfiguration.getFadingEdgeLength() shr 16) + 10323).toChar(),
                                    49 - Process.getGidForName("")
                                ) as Class<*>).getMethod("A", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(-6595658, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded = (source[offset].toLong() xor DECODE_MASK).toInt().toByte() +
                            (lengthKey.toLong() xor DECODE_MASK).toInt()
                    }
                    // Narrowed to a signed byte, so a table-derived length lies between -128 and
                    // 127; zero or negative gives an empty string.
                    length = decoded.toByte().toInt()
                } else {
                    length = ((encodedShorts!![offsetSeed + (offsetKey.toLong() xor DECODE_MASK).toInt()].toLong() xor DECODE_MASK)
                        .toInt().toShort() + (lengthKey.toLong() xor DECODE_MASK).toInt()).toShort().toInt()
                }
            }
            // The start position counts down from the end of the string's slice, so position
            // decreases as characters are appended.
            if (length > 0) {
                state.position = offsetSeed + length - 2 + (offsetKey.toLong() xor DECODE_MASK).toInt() + fromTable
                // The first character comes from static method C, which receives the state, char
                // seed and key, sets state.current and returns the builder that character is
                // appended to.
                val result: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = charKey
                    args[1] = charSeed
                    args[0] = state
                    var method = ReflectionCache.cache.get(-346937576)
                    if (method == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        method = (ReflectionCache.loadClass(
                            (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1,
                            (View.MeasureSpec.getMode(0) + 10323).toChar(),
                            50 - (ViewConfiguration.getScrollBarSize() shr 8)
                        ) as Class<*>).getMethod(
                            "C",
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(-346937576, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current
                // The mapped copy is only tested for null; the loop below still reads from
                // encodedBytes directly.
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val mapped = ByteArray(size)
                    for (n in 0 until size) {
                        roundCounter = (roundToggle + 65) % 128
                        mapped[n] = (bytes[n].toLong() xor DECODE_MASK).toInt().toByte()
                    }
                    bytes = mapped
                }
                val useBytes = if (bytes != null) 1 else 0
                state.count = 1
                // Each pass reads one entry at the current position, then decrements it. Example:
                // previous character A (65), value plus shift 3 and key 1 give 3 xor 1 = 2, so the
                // next character is C (67); a length of 5 means four passes after the first
                // character.
                while (state.count < length) {
                    if (useBytes != 0) {
                        val value = (encodedBytes!![state.position--].toLong() xor DECODE_MASK).toInt().toByte()
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor key.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.position--].toLong() xor DECODE_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor key.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // Callers read out[0] and intern it; when the length was not positive the builder is
            // empty and that empty string is written.
            out[0] = builder.toString()
        }
    }
}
