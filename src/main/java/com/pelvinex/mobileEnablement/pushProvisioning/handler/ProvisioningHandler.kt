/*
 * Answers token-details requests by posting them to the token service through ServiceRegistry's
 * shared JsonClient. The reply becomes a TokenEntryList or an ErrorResult. The call returns at
 * once, and the callback runs later on an IO-dispatcher coroutine rather than on the caller's
 * thread. ServiceRegistry.initialize must run before this, or the request fails at once.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.handler

import com.pelvinex.mobileEnablement.pushProvisioning.entities.ProvisionRequest
import com.pelvinex.mobileEnablement.pushProvisioning.entities.TokenEntryList
import com.pelvinex.mobileEnablement.pushProvisioning.provision.ProvisionInfo
import com.pelvinex.mobileEnablement.pushProvisioning.result.ErrorCode
import com.pelvinex.mobileEnablement.pushProvisioning.result.ErrorResult
import com.pelvinex.mobileEnablement.pushProvisioning.service.ServiceRegistry
import com.pelvinex.mobileEnablement.pushProvisioning.tokendetails.TokenDetailsCallback
import com.pelvinex.mobileEnablement.pushProvisioning.tokendetails.TokenDetailsRequestor
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The token-lifecycle handler registered at start-up: it asks the token service for a token's details. */
open class ProvisioningHandler : TokenDetailsRequestor {
    /**
     * This is the Gson target for the reply. If the tokens field is missing it stays null, and the
     * success branch turns that into an empty list.
     */
    private class TokenDetailsAnswer(val tokens: List<String>?)

    override fun requestTokenDetails(request: ProvisionRequest, callback: TokenDetailsCallback) {
        val client = ServiceRegistry.client
        /**
         * A null client means ServiceRegistry.initialize has not run. The failure is then
         * delivered synchronously on the caller's thread, before any coroutine exists.
         */
        if (client == null) {
            callback.getTokenDetailsFailure(ErrorResult(ErrorCode.InvalidRequest))
            return
        }
        /**
         * Each call creates a fresh scope that is not tied to any lifecycle, so nothing here
         * cancels the request once it is launched.
         */
        CoroutineScope(Dispatchers.IO).launch {
            // Example: a Success with tokens "a" and "b" yields two ProvisionInfo entries. A
            // NoNetwork failure maps to NetworkFailure, and every other failure, including server
            // errors and timeouts, maps to ApiError. Any other result, such as an empty body,
            // counts as success with no tokens.
            when (val result = client.post("tokens/details", request, TokenDetailsAnswer::class.java)) {
                is NetworkResult.Success ->
                    callback.getTokenDetailsSuccess(TokenEntryList(result.result.tokens.orEmpty().map { ProvisionInfo(it) }))
                is NetworkResult.Failure -> callback.getTokenDetailsFailure(
                    ErrorResult(if (result.error is NetworkError.NoNetwork) ErrorCode.NetworkFailure else ErrorCode.ApiError)
                )
                else -> callback.getTokenDetailsSuccess(TokenEntryList(emptyList()))
            }
        }
    }
}
