package com.pelvinex.mobileEnablement.pushProvisioningService.model.provision

/** Events of a Google Pay push provisioning that are sent to the service. */
enum class ProvisionEvent { SDK_PUSH_GOOGLE_COMPLETE, SDK_PUSH_GOOGLE_FAIL }

/** What a wallet reports of a card it holds. */
class ProvisionResult(
    val clientWalletAccountId: String? = null,
    val tokenLast4: String? = null,
    val status: Int? = null
)
