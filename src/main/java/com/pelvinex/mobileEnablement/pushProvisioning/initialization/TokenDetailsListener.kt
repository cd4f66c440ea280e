package com.pelvinex.mobileEnablement.pushProvisioning.initialization

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.result.ErrorResult

/** Receives the outcome of a token-details request; a failure from the token service is mapped to a VPError. */
internal interface TokenDetailsListener {
    fun getTokenDetailsSuccess(response: VPTokenDetailsResponse)
    fun getTokenDetailsFailure(visaPushProvisioningError: VPError)
    fun getTokenDetailsFailure(error: ErrorResult) {
        getTokenDetailsFailure(ErrorMapper.mapResult(error))
    }
}
