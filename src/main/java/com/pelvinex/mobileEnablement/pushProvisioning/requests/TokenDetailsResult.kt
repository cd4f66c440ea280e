/*
 * Pairs a token-details request with the listener that must receive its result, so
 * TokenDetailsProvisioner gets both as one object.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.requests

import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.initialization.TokenDetailsListener

/** A token-details request with the listener its outcome goes to. */
internal class TokenDetailsResult(private val request: VPTokenDetailsRequest, private val listener: TokenDetailsListener) {
    fun requestData(): VPTokenDetailsRequest = request
    fun listener(): TokenDetailsListener = listener
    /**
     * Only the wallet code is printed; the rest of the request stays out of the string.
     */
    override fun toString() = "TokenDetailsResult(walletCode=${request.walletCode})"
}
