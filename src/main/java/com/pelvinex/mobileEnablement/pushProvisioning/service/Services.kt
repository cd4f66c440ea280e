/*
 * Builds the HTTP layer of the provisioning session. ServiceRegistry.initialize creates one
 * JsonClient from the environment's base URL and timeouts, then registers a WalletService on that
 * client; other classes read ServiceRegistry.client directly. JsonClient serialises the body with
 * Gson, posts it, and turns the reply or a transport exception into a NetworkResult instead of
 * throwing. Calling initialize again replaces both the client and the wallet service.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.service

import com.google.gson.Gson
import com.pelvinex.mobileEnablement.pushProvisioningService.model.wallet.ProvisionRequest
import com.pelvinex.mobileEnablement.pushProvisioningService.model.wallet.WalletListResponse
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

/** Posts JSON to the push-provisioning service of the configured environment and reads its JSON answer. */
class JsonClient(private val environment: EnvironmentConfiguration, http: HttpConfiguration) {
    /**
     * Both timeouts come from HttpConfiguration in seconds. A read timeout surfaces as
     * SocketTimeoutException and becomes Timeout below.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(http.connectTimeoutInSec, TimeUnit.SECONDS)
        .readTimeout(http.readTimeoutInSec, TimeUnit.SECONDS)
        .build()
    private val gson = Gson()

    /**
     * The body runs on the IO dispatcher, so callers may suspend here from any coroutine context,
     * including the main one.
     */
    suspend fun <T> post(path: String, body: Any, type: Class<T>, correlationId: String? = null): NetworkResult<T> =
        withContext(Dispatchers.IO) {
            // Trailing slashes are trimmed before joining, so a base ending in "api/" plus path
            // "wallets" gives "api/wallets" with a single slash. The correlation header is added
            // only when an id is given.
            val request = Request.Builder()
                .url(environment.baseUrl.trimEnd('/') + "/" + path)
                .apply { if (correlationId != null) header("X-Correlation-Id", correlationId) }
                .post(gson.toJson(body).toRequestBody("application/json".toMediaType()))
                .build()
            try {
                // use closes the response on every branch. The body is read once, as text, before
                // the status is examined.
                client.newCall(request).execute().use { response ->
                    val text = response.body?.string()
                    // OkHttp's headers are copied into the foundation Headers type, so results
                    // carry no OkHttp types.
                    val headers = Headers.Builder().apply {
                        response.headers.forEach { (name, value) -> add(name, value) }
                    }.build()
                    // The order decides the outcome. A non-2xx status fails even when it has a
                    // body. A 2xx with a null or empty body is SuccessEmpty. Only a 2xx with text
                    // is parsed into the requested type.
                    when {
                        !response.isSuccessful -> NetworkResult.Failure(NetworkError.Server(response.code, headers, text))
                        text.isNullOrEmpty() -> NetworkResult.SuccessEmpty(response.code, headers)
                        else -> NetworkResult.Success(response.code, headers, gson.fromJson(text, type))
                    }
                }
            } catch (e: SocketTimeoutException) {
                // SocketTimeoutException is a subclass of IOException, so it must be caught before
                // the general IOException clause; otherwise it would become Unknown.
                NetworkResult.Failure(NetworkError.Timeout())
            } catch (e: UnknownHostException) {
                // An unresolvable host is reported as no network; ProvisioningHandler maps this
                // case to NetworkFailure.
                NetworkResult.Failure(NetworkError.NoNetwork())
            } catch (e: IOException) {
                // Every remaining I/O failure, such as a dropped connection, becomes Unknown.
                NetworkResult.Failure(NetworkError.Unknown())
            }
        }
}

/**
 * This is the key of the registry's service map; initialize registers only this entry.
 */
enum class ServiceType { ANDROID_WALLETS }

/** Lists the wallets the card can be pushed into. */
class WalletService(private val client: JsonClient) {
    /**
     * Posts the request to the wallets path and parses a successful reply as WalletListResponse.
     */
    suspend fun getSupportedWallets(request: ProvisionRequest): NetworkResult<WalletListResponse> =
        client.post("wallets", request, WalletListResponse::class.java)
}

/** The services of the environment the provisioning session was configured with. */
object ServiceRegistry {
    /**
     * Services are stored as Any, so getService callers must cast to the concrete service.
     */
    private val services = mutableMapOf<ServiceType, Any>()
    /**
     * This stays null until initialize runs. ProvisioningHandler, PushProvisionRequestSender and
     * UpdateTokenStatusTask all check it and treat null as not configured.
     */
    var client: JsonClient? = null
        private set

    fun initialize(environment: EnvironmentConfiguration, http: HttpConfiguration) {
        val jsonClient = JsonClient(environment, http)
        client = jsonClient
        services[ServiceType.ANDROID_WALLETS] = WalletService(jsonClient)
    }

    /**
     * Returns null for a type that has not been registered, as for every type before initialize.
     */
    fun getService(type: ServiceType): Any? = services[type]
}
