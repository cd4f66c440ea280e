package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType

/** The errors reported when an operation fails unexpectedly inside the SDK. */
internal object ErrorCodes {
    fun sdkCrashError(): VPError = error(VPErrorType.UnknownErrorOccured)

    fun unexpectedError(): VPError = error(VPErrorType.WalletProvisioningError)

    private fun error(type: VPErrorType) = VPError(type, type.code, type.description, "")
}
