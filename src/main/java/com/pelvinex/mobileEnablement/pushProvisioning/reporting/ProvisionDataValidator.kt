package com.pelvinex.mobileEnablement.pushProvisioning.reporting

import com.pelvinex.mobileEnablement.pushProvisioning.y.ProvisionData

/** Provision data is usable when it carries a token and its type. */
object ProvisionDataValidator {
    fun isValid(data: ProvisionData?): Boolean = data != null && !data.token.isNullOrEmpty() && !data.tokenType.isNullOrEmpty()
}
