package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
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
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningSession
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.SupportedWalletLoader
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.callback.VPSupportedWalletCallback
import com.pelvinex.mobileEnablement.pushProvisioning.codec.DecodeState2
import com.pelvinex.mobileEnablement.pushProvisioning.codec.DecodeState3
import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.flow.TokenDetailsProvider
import com.pelvinex.mobileEnablement.pushProvisioning.w.GooglePayProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.params.SupportedWalletParams
import com.pelvinex.mobileEnablement.pushProvisioning.helper.ErrorReporter
import com.pelvinex.mobileEnablement.pushProvisioning.reporting.ProvisionDataValidator
import com.pelvinex.mobileEnablement.pushProvisioning.y.ConfigAdapter
import com.pelvinex.mobileEnablement.pushProvisioning.y.ProvisioningOptions
import com.pelvinex.mobileEnablement.pushProvisioning.x.WalletRepository
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.WalletResultListener
import com.pelvinex.mobileEnablement.pushProvisioningService.model.ProvisionModels
import com.pelvinex.mobileEnablement.validatePayloadService.data.ValidatePayloadState
import com.pelvinex.mobileEnablement.validatePayloadService.model.SupportedFeature
import com.pelvinex.mobileEnablement.validatePayloadService.model.SupportedProperty
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadRequest
import com.pelvinex.mobileEnablement.validatePayloadService.orchestrator.ValidatePayloadOrchestratorFactory
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Method

/**
 * The `ProvisioningRequestService` class is responsible for handling provisioning requests from supported wallets and orchestrating card
 * provisioning to different wallets like Samsung Pay and Google Pay.
 *
 * It processes the provisioning request, fetches card details based on the supported wallets, and notifies the callback on success or failure.
 *
 * @property callback The callback to handle card details or errors.
 * @property walletRequest The supported wallet request received from the caller.
 * @property walletClient The Google Pay provisioning client, used for fetching Google Pay cards.
 * @property walletService The provisioning options, used for fetching Samsung Pay cards.
 */
public class ProvisioningRequestService : TokenDetailsProvider<VPSupportedWalletCallback, SupportedWalletParams> {

    internal var callback: VPSupportedWalletCallback? = null
    private var provisioningRepository: WalletRepository = SupportedWalletLoader()
    private var walletRequest: VPSupportedWalletRequest? = null
    private var walletClient: GooglePayProvisioner? = null
    private var walletService: ProvisioningOptions? = null
    private var encPayload = ""

    /**
     * Called when a provisioning request is received. This method handles the provisioning request from a supported wallet,
     * processes the request using callbacks, and provisions the payment card details.
     *
     * @param params The callback and the supported wallet request containing card details and other related information.
     */
    override suspend fun onRequestReceived(params: SupportedWalletParams) {
        callback = params.callback
        encPayload = params.walletRequest.encPayload
        ProvisioningSession.referenceId = encPayload
        Logger.log("$params")
        this.walletRequest = params.walletRequest
        provisionRequest(params.walletRequest)
    }

    /**
     * Handles card provisioning by validating the request and initiating the card provisioning process.
     *
     * @param vpSupportedWalletRequest The supported wallet request received for provisioning.
     * @param walletCallback The nullable callback to handle success or failure of provisioning.
     * @return Unit
     */
    private suspend fun provisionRequest(
        vpSupportedWalletRequest: VPSupportedWalletRequest,
        walletCallback: WalletResultListener? = null
    ) {
        if (vpSupportedWalletRequest.encPayload.isEmpty()) {
            walletCallback?.onEmptyPayload()
            val error = ErrorMapper.mapNetworkError(VPErrorType.EmptyEncryptedPayload)
            ErrorReporter.logError(
                decodeChars("", 1 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)),
                decodeChars("", (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1),
                error.type.description, decodeChars("", TextUtils.getTrimmedLength("") + 1),
                error.type.code
            )
            withContext(Dispatchers.Main) {
                callback?.supportedWalletFailure(error)
            }
            return
        }

        ProvisioningSession.walletRequest = vpSupportedWalletRequest
        processProvisioning(vpSupportedWalletRequest, walletCallback)
    }

    /**
     * Processes the provisioning request by validating the encrypted payload, handling card provisioning,
     * and invoking success or failure callbacks as necessary.
     *
     * @param callback The callback used to notify the success or failure of provisioning.
     * @param vpSupportedWalletRequest The supported wallet request containing the encrypted payload and other necessary data.
     * @return Unit
     */
    private suspend fun processProvisioning(
        vpSupportedWalletRequest: VPSupportedWalletRequest,
        callback: WalletResultListener?
    ) {
        val config = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface()
        val validatePayloadOrchestrator = ValidatePayloadOrchestratorFactory.createValidatePayloadOrchestrator(
            config.getEnvironmentConfiguration(),
            config.getHttpConfiguration()
        )

        val validatePayloadRequest = ValidatePayloadRequest(
            decodeBytes("", false, intArrayOf()), vpSupportedWalletRequest.encPayload
        )

        val validatePayloadResponse = validatePayloadOrchestrator.validatePayload(
            validatePayloadRequest,
            decodeChars("", 1 - (ViewConfiguration.getFadingEdgeLength() shr 16)))

        when (validatePayloadResponse) {
            is ValidatePayloadState.Success -> {
                val validatePayloadData = validatePayloadResponse.success
                ErrorReporter.logEvent(
                    decodeChars("", ViewConfiguration.getScrollFriction().compareTo(0.0f)),
                    decodeChars("", View.MeasureSpec.getSize(0) + 1)
                )

                ProvisioningSession.serviceConfig.updateConfirmation(validatePayloadData.confirmation)
                val provisionCard = ProvisionModels.ProvisionCard(
                    ProvisionModels.CardNetwork.valueOf(validatePayloadData.paymentInstrument.cardBrand),
                    validatePayloadData.paymentInstrument.last4,
                    vpSupportedWalletRequest.encPayload
                )

                ProvisioningSession.provisionDetails = provisionCard
                val features = validatePayloadData.supportedFeatures
                val properties = validatePayloadData.supportedProperties
                val walletEntries = selectCards(features, properties)
                val (supportedWallets, error) = provisioningRepository.fetchSupportedWallets(
                    provisionCard.encPayload,
                    walletEntries,
                    walletClient,
                    walletService,
                    provisionCard)
                ProvisioningSession.supportedWallets = supportedWallets

                if (error != null) {
                    val apiError = ErrorMapper.mapNetworkError(VPErrorType.ApiError, error)
                    ErrorReporter.logError(
                        decodeChars("", 1 - Color.alpha(0)),
                        decodeBytes("", false, intArrayOf()),
                        apiError.type.description,
                        error.getStatusCode().toString(),
                        apiError.type.code
                    )
                    reportError(callback, VPErrorType.ApiError, error)
                    return
                }

                if (supportedWallets.isNotEmpty()) {
                    updateWalletList(callback, supportedWallets)
                    return
                }

                reportError(callback, VPErrorType.NoWallets)
                val noWalletsError = ErrorMapper.mapNetworkError(VPErrorType.NoWallets, error)
                ErrorReporter.logError(
                    decodeChars("", Gravity.getAbsoluteGravity(0, 0) + 1),
                    decodeBytes("", false, intArrayOf()),
                    noWalletsError.type.description,
                    decodeChars("", 1 - View.getDefaultSize(0, 0)),
                    noWalletsError.type.code
                )
            }

            is ValidatePayloadState.Failed -> {
                val error = ErrorMapper.mapNetworkError(VPErrorType.ApiError, validatePayloadResponse.error)
                ErrorReporter.logError(
                    decodeChars("", KeyEvent.normalizeMetaState(0) + 1),
                    decodeChars("", (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1),
                    error.type.description,
                    validatePayloadResponse.error.getStatusCode().toString(),
                    error.type.code
                )

                reportError(callback, VPErrorType.ApiError, validatePayloadResponse.error)
            }
            else -> {
                Logger.log(decodeBytes("", false, intArrayOf()))
            }
        }
    }

    /**
     * Selects the cards based on the provided list of supported features and property types.
     *
     * @param features The list of supported features for card provisioning.
     * @param properties The list of supported properties for the wallet.
     * @return A list of WalletEntry representing the selected cards.
     */
    private suspend fun selectCards(
        features: List<SupportedFeature>,
        properties: List<SupportedProperty>
    ): List<ProvisionModels.WalletEntry> {
        val walletEntries = mutableListOf<ProvisionModels.WalletEntry>()
        val propertyValue = findPropertyValue(properties)

        for (feature in features) {
            if (feature.code == decodeBytes("", false, intArrayOf())) {
                walletClient = ProvisioningSession.provisionDetails?.let {
                    GooglePayProvisioner(
                        VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().getApplicationContext(),
                        it,
                        ProvisioningSession.serviceConfig)
                }

                if (propertyValue == decodeChars("", (ViewConfiguration.getLongPressTimeout() shr 16) + 1)) {
                    fetchGoogleCard()?.let { googleCard ->
                        walletEntries.add(googleCard)
                    }
                }
                break
            }
        }

        for (feature in features) {
            if (feature.code == decodeBytes("", false, intArrayOf())) {
                updateSamsungPayInfo(properties)

                walletService = ProvisioningSession.provisionDetails?.let {
                    ProvisioningOptions(
                        VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().getApplicationContext(),
                        it,
                        ProvisioningSession.serviceConfig.walletInfo,
                        ConfigAdapter(ProvisioningSession.serviceConfig)
                    )
                }

                if (hasSamsungPayInfo()) {
                    if (walletService?.checkAvailability() == true &&
                        propertyValue == decodeChars("", AndroidCharacter.getMirror('0').code - 47)
                    ) {
                        fetchSamsungCard()?.let { samsungCard ->
                            walletEntries.add(samsungCard)
                        }
                    }
                }
                break
            }
        }

        return walletEntries
    }

    /**
     * Finds and returns the value of the first matching property that is not blank.
     *
     * @param supportedProperties The list of supported properties.
     * @return The value of the matching property, or an empty string if not found.
     */
    public fun findPropertyValue(supportedProperties: List<SupportedProperty>?): String {
        supportedProperties?.forEach {
            if (it.propertyTypeName == decodeChars("", AudioTrack.getMaxVolume().compareTo(0.0f))) {
                if (!it.propertyTypeValue.isNullOrBlank()) {
                    Logger.log("${it.propertyTypeValue!!}")
                    return it.propertyTypeValue!!
                }
            }
        }

        Logger.log(decodeBytes("", false, intArrayOf()))
        return ""
    }

    /**
     * Fetches the Google Pay card details and returns a `WalletEntry` object if successful.
     *
     * @return A `WalletEntry` object containing the Google Pay card details, or `null` if the fetch fails.
     */
    public suspend fun fetchGoogleCard(): ProvisionModels.WalletEntry? {
        if (ProvisioningSession.provisionDetails == null) {
            return null
        }

        val googleToken = walletClient?.fetchToken()

        if (googleToken?.isNotEmpty() == true) {
            val type = walletClient?.fetchTokenType() ?: ""
            return ProvisionModels.WalletEntry(ProvisionModels.WalletChannelType.GOOGLE.name, googleToken, type)
        }

        return null
    }

    /**
     * Fetches the Samsung Pay card details and returns a `WalletEntry` object if the data is valid.
     *
     * @return A `WalletEntry` object containing the Samsung Pay card details, or `null` if the fetch fails.
     */
    public suspend fun fetchSamsungCard(): ProvisionModels.WalletEntry? {
        val provisionData = walletService?.fetchProvisionData()
        if (!ProvisionDataValidator.isValid(provisionData) || provisionData == null) {
            return null
        }
        val samsungToken = provisionData.token ?: return null
        val samsungType = provisionData.tokenType ?: return null

        return ProvisionModels.WalletEntry(ProvisionModels.WalletChannelType.SAMSUNG.name, samsungToken, samsungType)
    }

    /**
     * Updates the wallet callback with the list of supported wallets.
     *
     * @param callback The listener passed along with the supported wallet list.
     * @param listOfWallets The list of supported wallets to be passed to the callback.
     */
    private suspend fun updateWalletList(callback: WalletResultListener?, listOfWallets: List<VPSupportedWallet>) {
        ErrorReporter.logEvent(
            decodeChars("", 1 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f)),
            decodeBytes("", false, intArrayOf())
        )
        withContext(Dispatchers.Main) {
            this@ProvisioningRequestService.callback?.supportedWalletSuccess(listOfWallets)
        }
    }

    /**
     * Reports an error by invoking the supported wallet failure callback with the error type and network error details.
     *
     * @param callback The listener passed along with the failure.
     * @param errorType The type of the error that occurred.
     * @param error The network error that occurred during the wallet processing.
     * @return None (Unit)
     */
    private suspend fun reportError(
        callback: WalletResultListener? = null,
        errorType: VPErrorType,
        error: NetworkError? = null
    ) {
        withContext(Dispatchers.Main) {
            this@ProvisioningRequestService.callback?.supportedWalletFailure(
                ErrorMapper.mapNetworkError(errorType, error)
            )
        }
    }

    /**
     * Updates Samsung Pay service ID and TSP issuer name based on the walletRequest's otherInfo.
     *
     * @param supportedProperties A list of supported properties to build Samsung Pay info if walletRequest's otherInfo is not available or incomplete.
     */
    public fun updateSamsungPayInfo(supportedProperties: List<SupportedProperty>?) {
        val samsungPayInfo = walletRequest?.otherInfo?.let { otherInfo ->
            Logger.log("$otherInfo")
            val samsungPayServiceId = otherInfo[decodeBytes("", true, intArrayOf())]
            val samsungPayTspIssuer = otherInfo[decodeChars("", 1 - (ViewConfiguration.getPressedStateDuration() shr 16))]

            if (samsungPayServiceId == null || samsungPayTspIssuer == null) {
                buildSamsungPayInfo(supportedProperties)
            } else {
                Logger.log("$samsungPayServiceId$samsungPayTspIssuer")
                ProvisionModels.ProvisionWalletInfo().apply {
                    if (samsungPayServiceId.toString().isNotEmpty()) {
                        this.samsungPayServiceId = samsungPayServiceId as String
                    } else {
                        Logger.log(decodeBytes("", false, intArrayOf()))
                    }
                    if (samsungPayTspIssuer.toString().isNotEmpty()) {
                        samsungPayTspIssuerName = samsungPayTspIssuer as String
                    } else {
                        Logger.log(decodeChars("", 1 - Gravity.getAbsoluteGravity(0, 0)))
                    }
                }
            }
        } ?: buildSamsungPayInfo(supportedProperties)

        Logger.log("$samsungPayInfo")
        ProvisioningSession.serviceConfig.walletInfo = samsungPayInfo
    }

    /**
     * Build ProvisionWalletInfo based on provided supported properties.
     *
     * @param supportedProperties A list of [SupportedProperty] containing property type information.
     * @return [ProvisionModels.ProvisionWalletInfo] with service IDs and TSP issuer names for Samsung Pay.
     */
    public fun buildSamsungPayInfo(supportedProperties: List<SupportedProperty>?): ProvisionModels.ProvisionWalletInfo {
        Logger.log(decodeBytes("", false, intArrayOf()))

        return ProvisionModels.ProvisionWalletInfo().apply {
            supportedProperties?.forEach {
                if (it.propertyTypeName == decodeBytes("", true, intArrayOf())) {
                    if (it.propertyTypeValue?.isBlank() == true) {
                        Logger.log(decodeBytes("", false, intArrayOf()))
                    } else {
                        samsungPayServiceId = it.propertyTypeValue
                    }
                } else if (it.propertyTypeName == decodeBytes("", true, intArrayOf())) {
                    if (it.propertyTypeValue?.isBlank() == true) {
                        Logger.log(decodeChars("", TextUtils.indexOf("", "", 0, 0) + 1))
                    } else {
                        samsungPayTspIssuerName = it.propertyTypeValue
                    }
                }
            }
        }
    }

    /**
     * Checks whether the Samsung Pay info stored in the service config is available.
     *
     * @return `true` if Samsung Pay service ID and TSP issuer name are not empty, `false` otherwise.
     */
    public fun hasSamsungPayInfo(): Boolean {
        return !ProvisioningSession.serviceConfig.walletInfo.samsungPayServiceId.isNullOrEmpty() &&
                !ProvisioningSession.serviceConfig.walletInfo.samsungPayTspIssuerName.isNullOrEmpty()
    }

    private companion object {
        private const val KEY = 4637023501288382325L
        private val CHAR_TABLE: CharArray? = charArrayOf()

        /**
         * Decodes an obfuscated string whose characters are mixed with [KEY] through reflectively loaded helpers.
         */
        private fun decodeChars(encoded: String?, seed: Int): String {
            val source = encoded?.toCharArray()
            val state = DecodeState2()
            val chars = DecodeState2.decode(KEY xor 0xe3e903e1a1676a88uL.toLong(), source, seed)
            state.index = 4
            while (state.index < chars.size) {
                state.offset = state.index - 4
                val position = state.index
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val value = try {
                    var method = ReflectionCache.methods[-746017530]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.getTrimmedLength(""),
                            (10323 - (Process.myTid() shr 22)).toChar(),
                            (Process.myTid() shr 22) + 50
                        ) as Class<*>).getMethod(
                            "",
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[-746017530] = method
                    }
                    (method as Method).invoke(null, mixed, offset, KEY) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                chars[position] = value
                try {
                    var method = ReflectionCache.methods[-1802022307]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Color.argb(0, 0, 0, 0),
                            (10323 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                            50 - Color.red(0)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1802022307] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars, 4, chars.size - 4).intern()
        }

        /**
         * Decodes an obfuscated string from the shared character table, using [params] as start, length,
         * shift and rotation, optionally reversing the result.
         */
        private fun decodeBytes(encoded: String?, reverse: Boolean, params: IntArray): String {
            val bytes = encoded?.toByteArray(charset(""))
            val state = DecodeState3()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = CHAR_TABLE
            if (table != null) {
                val tableLength = table.size
                val mapped = CharArray(tableLength)
                var i = 0
                while (i < tableLength) {
                    val current = table[i]
                    val value = try {
                        var method = ReflectionCache.methods[-1910119713]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ViewConfiguration.getKeyRepeatTimeout() shr 16,
                                ((ViewConfiguration.getEdgeSlop() shr 16) + 10323).toChar(),
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 50
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-1910119713] = method
                        }
                        (method as Method).invoke(null, current.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[i] = value
                    i++
                }
                table = mapped
            }
            var chars = CharArray(length)
            System.arraycopy(table, start, chars, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (state.index < length) {
                    if (bytes[state.index] == 1.toByte()) {
                        val position = state.index
                        val current = chars[state.index]
                        val value = try {
                            var method = ReflectionCache.methods[1418915432]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    1 - SystemClock.uptimeMillis().compareTo(0L),
                                    (10322 - MotionEvent.axisFromString("")).toChar(),
                                    SystemClock.elapsedRealtime().compareTo(0L) + 49
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[1418915432] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = value
                    } else {
                        val position = state.index
                        val current = chars[state.index]
                        val value = try {
                            var method = ReflectionCache.methods[1561466541]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
                                    (10322 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                                    TextUtils.lastIndexOf("", '0') + 51
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[1561466541] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = value
                    }
                    previous = decoded[state.index]
                    try {
                        var method = ReflectionCache.methods[-772155540]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                AudioTrack.getMinVolume().compareTo(0.0f),
                                (10323 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).toChar(),
                                50 - (ViewConfiguration.getLongPressTimeout() shr 16)
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[-772155540] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversed
            }
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = chars[state.index] - params[2]
                    state.index++
                }
            }
            return String(chars).intern()
        }
    }
}
