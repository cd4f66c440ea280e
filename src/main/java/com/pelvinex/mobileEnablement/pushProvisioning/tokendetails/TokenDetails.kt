/*
 * Declares the asynchronous contract for token details. A requestor takes a provision request and
 * answers through the callback with either a token list or an error result.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tokendetails

import com.pelvinex.mobileEnablement.pushProvisioning.entities.ErrorResult
import com.pelvinex.mobileEnablement.pushProvisioning.entities.ProvisionRequest
import com.pelvinex.mobileEnablement.pushProvisioning.entities.TokenEntryList

interface TokenDetailsCallback {
    fun getTokenDetailsSuccess(tokens: TokenEntryList)
    fun getTokenDetailsFailure(error: ErrorResult)
}

/** Asks the token service for the details of a token. */
interface TokenDetailsRequestor {
    fun requestTokenDetails(request: ProvisionRequest, callback: TokenDetailsCallback)
}
