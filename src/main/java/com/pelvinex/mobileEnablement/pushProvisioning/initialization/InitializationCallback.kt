/*
 * Extends ProvisioningCallback with initialization outcomes, receiving a VPInitResponse on success
 * or a VPError on failure.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.initialization

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.flow.ProvisioningCallback

internal interface InitializationCallback : ProvisioningCallback {

    fun initializationSuccess(response: VPInitResponse)

    fun initializationFailure(error: VPError)
}
