/*
 * Runs one-time in-app core initialization and tracks session and token-expiry timing from a
 * single process-wide object. initialize returns the stored primary environment config when one
 * exists; otherwise it saves the session config and builds the reporter and card session around
 * callbacks that forward results to the listener. It then sends a registration request when the
 * device key state is not secure, or starts the card session, either directly or after an
 * integrity-token check. checkPlayIntegrity turns the callback-based token service into a suspend
 * call and stores the success time in secure storage, so another check within 12 hours is skipped.
 * Log text and reflected method names are produced at runtime by three decoding helpers that call
 * methods cached in PayloadLoader.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.mobileEnablement.displayCard.settings.SessionConfig
import com.pelvinex.mobileEnablement.displayCard.crypto.CryptoKeyManager
import com.pelvinex.mobileEnablement.displayCard.decode.DecodeState
import com.pelvinex.mobileEnablement.displayCard.decode.StringDecodeState
import com.pelvinex.mobileEnablement.displayCard.device.DeviceChecker
import com.pelvinex.mobileEnablement.displayCard.error.ErrorMapper
import com.pelvinex.mobileEnablement.displayCard.integrity.TokenServiceFactory
import com.pelvinex.mobileEnablement.displayCard.model.TokenRequest
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.displayCard.registration.RegistrationCallback
import com.pelvinex.mobileEnablement.displayCard.registration.RegistrationReporter
import com.pelvinex.mobileEnablement.displayCard.reporter.ReporterFactory
import com.pelvinex.mobileEnablement.displayCard.request.RegistrationRequest
import com.pelvinex.mobileEnablement.displayCard.session.CardCallback
import com.pelvinex.mobileEnablement.displayCard.session.CardSession
import com.pelvinex.mobileEnablement.displayCard.session.SessionFactory
import com.pelvinex.mobileEnablement.displayCard.storage.SecureStorage
import com.pelvinex.mobileEnablement.displayCard.token.TokenCallback
import com.pelvinex.mobileEnablement.dms.security.SecureKeyResult
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.inAppCore.VICInitResponse
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.storage.StorageProvider
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Its lateinit fields are assigned only by initialize, past its early return, so any member that
 * reads them before then throws UninitializedPropertyAccessException.
 */
internal object InAppCoreManager: InAppCoreCallbacks {

    // Tables and keys used to decode the obfuscated strings
    private val NAME_BYTES = byteArrayOf()
    /**
     * Only its low five bits are used when building a method name: 44 and 0x1f gives 12.
     */
    private const val NAME_SEED = 44
    private val charTable = charArrayOf()
    private const val CHAR_KEY = -6037111127434176443L
    private const val STRING_KEY = -6816553828094192133L

    /**
     * Created from callback in initialize, so callback must be assigned first.
     */
    private lateinit var reporter: RegistrationReporter
    private lateinit var callback: RegistrationCallback
    /**
     * Assigned before createSession runs, because createSession passes this value to
     * SessionFactory.
     */
    lateinit var session: CardCallback

    /**
     * Holds at most one pending expiry job; startExpiryJob cancels the previous one before
     * replacing it.
     */
    private var expiryJob: Job? = null
    /**
     * Read later by isSessionExpired and checkPlayIntegrity, so both require a completed
     * initialize call.
     */
    private lateinit var sessionConfig: SessionConfig
    lateinit var config: CardSession

    /**
     * Starts true and is flipped only by markSessionActive and markAppBackgrounded.
     */
    private var sessionActive: Boolean = true
    /**
     * Stays 0 until the first backgrounding, so an expiry check before then measures elapsed time
     * from the epoch.
     */
    private var appInBackgroundTimestamp: Long = 0

    fun current(): InAppConfig = InAppSessionManager.inAppConfig

    fun isSessionActive(): Boolean {
        return sessionActive
    }

    suspend fun initialize(
        vic: VisaInAppCoreInterface,
        sessionConfig: SessionConfig,
        listener: VisaInAppCoreListener
    ) {
        // An already stored primary config is reported as success straight away, and none of the
        // setup below runs on this path.
        if(CardSessionManager.getPrimaryEnvConfig().isNotEmpty()){
            listener.initializationSuccess(vic, VICInitResponse(CardSessionManager.getPrimaryEnvConfig()))
            return
        }

        this.sessionConfig = sessionConfig
        this.callback = ReporterCallback(listener, vic)
        this.reporter = createReporter()
        // Order matters: session must hold this callback before createSession reads it on the next
        // lines.
        val initCallback = CardCallbackImpl(sessionConfig, listener, vic)
        session = initCallback
        config = createSession()
        // A device whose key state is not secure is registered instead of started; the reporter's
        // outcome reaches the listener through ReporterCallback.
        if (!isDeviceSecured()) {
            Logger.log(
                decodeString("", 15439)
            )
            val regRequest = RegistrationRequest(
                sessionConfig.getDeviceId(),
                decodeString("", 33889),
                sessionConfig.getDeviceData(ApplicationContextProvider.getContext())
            )
            reporter.send(regRequest)
            return
        } else {
            Logger.log(
                decodeChars(0, Char(0), 24)
            )
            // With the integrity check disabled the session starts directly; any null nonce,
            // client id, API key or profile id throws at the !! assertions.
            if (!sessionConfig.isPlayIntegrityEnabled()) {
                Logger.log("registerDevice request to DMS " + CardSessionManager.getRegisterDeviceRequest())
                config.start(sessionConfig.getNonce()!!, sessionConfig.getClientId()!!,
                    sessionConfig.getApiKey()!!, sessionConfig.getProfileId()!!, isRetry = false)
                return
            } else {
                // Suspends until the exemption check, the 12-hour window or the token callback
                // resumes the continuation.
                val result = checkPlayIntegrity()
                when (result) {
                    is TokenResult.IntegritySucceeded -> {
                        config.start(
                            this.sessionConfig.getNonce()!!,
                            this.sessionConfig.getClientId()!!,
                            this.sessionConfig.getApiKey()!!,
                            this.sessionConfig.getProfileId()!!,
                            isRetry = false,
                        )
                    }
                    is TokenResult.IntegrityFailed -> {
                        // The token service's failure message is passed to ErrorMapper as the
                        // reason under the integrity-failure error type.
                        listener.initializationFailure(
                            vic,
                            ErrorMapper.map(VICErrorType.PlayIntegrityCheckFailed, result.reason)
                        )
                    }
                }
            }
        }
        // Reached only from the integrity-check branch, whichever way it ends, since the other two
        // branches return earlier.
        Logger.log(decodeChars(24, Char(0), 53))
    }



    /**
     * Resumes with success when the device is exempt or a token was obtained within the last 12
     * hours; otherwise TokenCallbackImpl resumes it with the token service's result.
     */
    suspend fun checkPlayIntegrity(): TokenResult = suspendCoroutine { continuation ->
        if (DeviceChecker.isIntegrityCheckExempt(ApplicationContextProvider.getContext())) {
            continuation.resume(TokenResult.IntegritySucceeded)
        } else {
            // Throws if the provider returns null or a storage that is not a SecureStorage.
            val secureStorage = StorageProvider.getSecureStorage(
                ApplicationContextProvider.getContext()
            )!! as SecureStorage
            if (isRegisteredRecently(secureStorage)) {
                continuation.resume(TokenResult.IntegritySucceeded)
            } else {
                // Holds both the continuation and the storage, so a success can record its time
                // before resuming.
                val tokenCallback = TokenCallbackImpl(continuation, secureStorage)
                val nonce = sessionConfig.getNonce()

                // Initialize TokenService with callback
                val tokenService = TokenServiceFactory.create(
                    ApplicationContextProvider.getContext(),
                    CardSessionManager.getAppConfig(),
                    CardSessionManager.getHttpConfiguration(),
                    tokenCallback,
                    Dispatchers.Main,

                    )

                // Request a token only when a nonce is configured
                nonce?.let {
                    // The token request carries the app's external id, the configured nonce and
                    // the host package name.
                    val externalAppId = CardSessionManager.getAppConfig().externalAppId
                    tokenService.requestToken(
                        TokenRequest(
                            externalAppId,
                            it,
                            ApplicationContextProvider.getContext().packageName
                        )
                    )
                }
            }
        }
    }

    /**
     * Compares whole elapsed hours against 12; toHours truncates, so 11 hours 59 minutes counts as
     * 11 and returns true, while a missing entry reads as 0 and gives a far larger value,
     * returning false.
     */
    fun isRegisteredRecently(secureStorage: SecureStorage): Boolean {
        val intervalInHours = 12L
        val currentTime = System.currentTimeMillis()
        // Uses the same decodeChars arguments as TokenCallbackImpl.onSuccess, so it reads the key
        // that the success path writes.
        val lastPlayInfoetrievalTime = secureStorage.getLong(decodeChars(169, Char(0), 34)) ?: 0
        val elapsedInHours = TimeUnit.MILLISECONDS.toHours(currentTime - lastPlayInfoetrievalTime)
        return (elapsedInHours < intervalInHours)
    }

    /**
     * Only a SecureKeyResult key state counts as secured; any exception from the key manager is
     * treated as not secured.
     */
    fun isDeviceSecured(): Boolean {
        return try {
            CryptoKeyManager.getKeyState() is SecureKeyResult
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The session reports initialization results through the session field, which is
     * CardCallbackImpl after initialize.
     */
    private fun createSession(): CardSession {
        return SessionFactory.create(
            CardSessionManager.getAppConfig(),
            CardSessionManager.getHttpConfiguration(),
            session
        )
    }

    /**
     * The reporter sends registration results to callback, which is ReporterCallback after
     * initialize.
     */
    private fun createReporter(): RegistrationReporter {
        return ReporterFactory.create(
            CardSessionManager.getEnvironmentConfiguration(),
            CardSessionManager.getHttpConfiguration(),
            this.callback,
        )
    }

    /**
     * When tracking is disabled no job starts; otherwise ExpiryCallbackImpl is notified, and its
     * tokenExpiring body is empty.
     */
    fun startTokenExpiryTracking(expiresIn: Long) {
        if (!CardSessionManager.isExpiryTrackingDisabled()) {
            startExpiryJob(expiresIn, ExpiryCallbackImpl())
        }
    }

    fun markSessionActive() {
        this.sessionActive = true
    }

    /**
     * The timestamp recorded here is the starting point that isSessionExpired measures from.
     */
    fun markAppBackgrounded() {
        this.sessionActive = false
        this.appInBackgroundTimestamp = System.currentTimeMillis()
    }

    /**
     * The threshold is the session timeout times 500 milliseconds; for a timeout of 600 that is
     * 300000 ms, or five minutes.
     */
    fun isSessionExpired(): Boolean {
        Logger.log(
            "appInBackgroundTimestamp = " + appInBackgroundTimestamp +
                    ", system time = " + System.currentTimeMillis() +
                    ", sessionInForeground = " + (System.currentTimeMillis() - this.appInBackgroundTimestamp) +
                    " , sessionThreshold = " + (sessionConfig.getSessionTimeout() * 500L)
        )
        // The comparison is strict, so elapsed time exactly equal to the threshold is not expired.
        return if ((System.currentTimeMillis() - this.appInBackgroundTimestamp) > (sessionConfig.getSessionTimeout() * 500L)) {
            Logger.log(
                decodeChars(253, Char(61896), 22))
            true
        } else {
            Logger.log(
                decodeString("", 14303))
            false
        }
    }

    /**
     * Cancels any running job, then launches a fresh one on the IO dispatcher that fires one
     * minute before the expiry, counted in minutes.
     */
    override fun startExpiryJob(expiresIn: Long, callback: ExpiryCallback) {
        Logger.log(
            decodeString("", 32159))
        cancelExpiryJob()
        this.expiryJob = CoroutineScope(Dispatchers.IO).launch {
            // For expiresIn 10 the delay is 600000 minus 60000, which is 540000 ms (nine minutes);
            // with expiresIn of 1 or less the delay is zero or negative, and delay returns
            // immediately.
            delay(expiresIn * 60 * 1000 - 60 * 1000)
            callback.tokenExpiring(expiresIn)
        }
    }



    /**
     * Cancels only while the job is active; the reference is kept afterwards, and
     * isExpiryJobActive then reports false for it.
     */
    override fun cancelExpiryJob() {
        Logger.log(
            decodeString("", 62969))
        if(!isExpiryJobActive()) return
        Logger.log(
            decodeChars(203, Char(0), 35))
        this.expiryJob?.cancel()
    }

    override fun isExpiryJobActive(): Boolean {
        Logger.log(
            decodeChars(238, Char(60457), 15))
        // No job ever started counts as inactive.
        val expiryRefreshJob = expiryJob  ?: return false
        Logger.log(
            "A job exists for tracking expiry token : " + expiryRefreshJob.isActive)
        return expiryRefreshJob.isActive
    }

    // Decodes a string taken from the character table
    private fun decodeChars(offset: Int, key: Char, length: Int): String {
        val state = DecodeState()
        val values = LongArray(length)
        state.index = 0
        while (state.index < length) {
            val position = state.index
            val encoded = charTable[offset + state.index]
            val step: Long = try {
                // Each reflected method is looked up once and stored in PayloadLoader.methodCache
                // under a fixed integer, so later calls skip class loading and getMethod.
                var method = PayloadLoader.methodCache[1714484225]
                if (method == null) {
                    val loaded = PayloadLoader.loadClass(47, Char(0), 756) as Class<*>
                    method = loaded.getMethod(decodeName(13, 0, 0), Int::class.javaPrimitiveType)
                    PayloadLoader.methodCache[1714484225] = method
                }
                (method as Method).invoke(null, encoded.code) as Long
            } catch (e: Throwable) {
                // Rethrows the cause, so callers see the invoked method's own exception rather
                // than the reflection wrapper.
                throw e.cause ?: e
            }
            val mixed: Long = try {
                var method = PayloadLoader.methodCache[2142154021]
                if (method == null) {
                    method = (PayloadLoader.loadClass(46, Char(57932), 2226) as Class<*>)
                        .getMethod(
                            "",
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                    PayloadLoader.methodCache[2142154021] = method
                }
                (method as Method).invoke(null, step, state.index.toLong(), CHAR_KEY, key.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values[position] = mixed
            try {
                var method = PayloadLoader.methodCache[-608734725]
                if (method == null) {
                    val loaded = PayloadLoader.loadClass(47, Char(20770), 1380) as Class<*>
                    method = loaded.getMethod(
                        decodeName((NAME_SEED and 0x1f).toShort(), 0, 0),
                        Any::class.java,
                        Any::class.java
                    )
                    PayloadLoader.methodCache[-608734725] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val chars = CharArray(length)
        state.index = 0
        while (state.index < length) {
            // toInt().toChar() keeps only the low 16 bits of each computed value.
            chars[state.index] = values[state.index].toInt().toChar()
            try {
                var method = PayloadLoader.methodCache[-608734725]
                if (method == null) {
                    val loaded = PayloadLoader.loadClass(47, Char(20770), 1380) as Class<*>
                    method = loaded.getMethod(
                        decodeName((NAME_SEED and 0x1f).toShort(), 0, 0),
                        Any::class.java,
                        Any::class.java
                    )
                    PayloadLoader.methodCache[-608734725] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        return String(chars)
    }

    // Decodes an obfuscated string literal with the given key
    private fun decodeString(text: String, key: Int): String {
        val source = text.toCharArray()
        val state = StringDecodeState()
        // The key is stored in the state object, which the reflected method receives twice along
        // with each character code.
        state.key = key
        val length = source.size
        val values = LongArray(length)
        state.index = 0
        while (state.index < source.size) {
            val position = state.index
            val current = source[state.index]
            val mixed: Long = try {
                var method = PayloadLoader.methodCache[-584943444]
                if (method == null) {
                    val loaded = PayloadLoader.loadClass(48, Char(51596), 2131) as Class<*>
                    method = loaded.getMethod(
                        decodeName(3, 0, 0),
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                        Any::class.java
                    )
                    PayloadLoader.methodCache[-584943444] = method
                }
                (method as Method).invoke(null, current.code, state, state) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Every position is XORed with the same mask, made from STRING_KEY and the unsigned
            // constant.
            values[position] = mixed xor (STRING_KEY xor 0xfed84af7e97e8256UL.toLong())
            try {
                var method = PayloadLoader.methodCache[1654512762]
                if (method == null) {
                    val loaded = PayloadLoader.loadClass(46, Char(13274), 710) as Class<*>
                    method = loaded.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                    PayloadLoader.methodCache[1654512762] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val chars = CharArray(length)
        state.index = 0
        while (state.index < source.size) {
            chars[state.index] = values[state.index].toInt().toChar()
            try {
                var method = PayloadLoader.methodCache[1654512762]
                if (method == null) {
                    val loaded = PayloadLoader.loadClass(46, Char(13274), 710) as Class<*>
                    method = loaded.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                    PayloadLoader.methodCache[1654512762] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        return String(chars)
    }

    // Decodes a reflected method name from the name bytes
    private fun decodeName(seed: Short, offset: Byte, length: Int): String {
        var value = seed + 102
        val source = NAME_BYTES
        var position = offset * 3 + 4
        val doubled = length * 2
        val out = ByteArray(1 - doubled)
        // The loop ends when index reaches last, so the output holds exactly 1 minus twice length
        // bytes.
        val last = 0 - doubled
        var index = -1
        while (true) {
            index++
            out[index] = value.toByte()
            if (index == last) {
                // Masking with 0xff maps each byte to a character code from 0 to 255.
                return String(CharArray(out.size) { Char(out[it].toInt() and 0xff) })
            }
            val delta = source[position]
            position++
            value = -delta + value
        }
    }

    /**
     * Passed by startTokenExpiryTracking; its notification does nothing.
     */
    private class ExpiryCallbackImpl : ExpiryCallback {

        override fun tokenExpiring(expiresIn: Long) {
        }
    }

    /**
     * Bridges the token service's callbacks into the suspended checkPlayIntegrity call; each
     * callback resumes the continuation once.
     */
    private class TokenCallbackImpl(
        private val continuation: Continuation<TokenResult>,
        private val secureStorage: SecureStorage
    ) : TokenCallback {

        /**
         * Records the success time before resuming, so the 12-hour window in isRegisteredRecently
         * starts from this moment.
         */
        override fun onSuccess() {
            secureStorage.put(
                decodeChars(169, Char(0), 34), System.currentTimeMillis()
            )
            continuation.resume(TokenResult.IntegritySucceeded)
        }

        override fun onFailure(errorMessage: String?) {
            continuation.resume(TokenResult.IntegrityFailed(errorMessage))
        }

    }

    /**
     * Forwards registration results to the listener, turning failures into errors through
     * ErrorMapper.
     */
    private class ReporterCallback(
        private val listener: VisaInAppCoreListener,
        private val vic: VisaInAppCoreInterface
    ) : RegistrationCallback {

        override fun onRegistrationSuccess(envConfig: String) {
            listener.initializationSuccess(vic, VICInitResponse(envConfig))
        }

        override fun onRegistrationFailure(errorType: VICErrorType, reason: String?) {
            listener.initializationFailure(vic, ErrorMapper.map(errorType, reason))
        }
    }

    /**
     * Forwards card-session initialization results to the listener in the same way
     * ReporterCallback forwards registration results.
     */
    private class CardCallbackImpl(
        private val sessionConfig: SessionConfig,
        private val listener: VisaInAppCoreListener,
        private val vic: VisaInAppCoreInterface
    ): CardCallback {

        override fun onInitializeSuccess(
            envConfig: String
        ) {
            listener.initializationSuccess(vic,VICInitResponse(envConfig))
        }

        override fun onInitializeFailure(
            errorType: VICErrorType,
            reason: String?
        ) {
            listener.initializationFailure(vic, ErrorMapper.map(errorType, reason))
        }
    }
}
