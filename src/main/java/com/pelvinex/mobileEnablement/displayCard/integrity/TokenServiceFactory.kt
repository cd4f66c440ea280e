package com.pelvinex.mobileEnablement.displayCard.integrity

import android.content.Context
import com.pelvinex.mobileEnablement.displayCard.model.TokenRequest
import com.pelvinex.mobileEnablement.displayCard.token.TokenCallback
import com.pelvinex.mobileEnablement.module.inAppCore.CardSessionManager
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The device's integrity service: answers an integrity token for a request, or fails with a reason. */
fun interface IntegrityProvider {
    suspend fun requestIntegrityToken(context: Context, request: TokenRequest): Result<String>
}

/** Asks the device's integrity service for a token and tells the callback, on the given dispatcher. */
class TokenService internal constructor(
    private val context: Context,
    private val callback: TokenCallback,
    private val dispatcher: CoroutineDispatcher,
) {
    fun requestToken(request: TokenRequest) {
        CoroutineScope(dispatcher).launch {
            val provider = TokenServiceFactory.provider
            val result = provider?.requestIntegrityToken(context, request)
                ?: Result.failure(IllegalStateException("No integrity service on this device"))
            result.fold({ callback.onSuccess() }, { callback.onFailure(it.message) })
        }
    }
}

object TokenServiceFactory {
    /** The device's integrity service, set by the host. */
    @Volatile
    var provider: IntegrityProvider? = null

    fun create(
        context: Context,
        appConfig: CardSessionManager.AppConfig,
        httpConfiguration: HttpConfiguration,
        callback: TokenCallback,
        dispatcher: CoroutineDispatcher,
    ): TokenService = TokenService(context, callback, dispatcher)
}
