package com.pelvinex.mobileEnablement.pushProvisioningService.model.wallet

import com.pelvinex.mobileEnablement.pushProvisioning.VPDevice
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioningService.model.ProvisionModels

typealias ProvisionCard = ProvisionModels.ProvisionCard

typealias WalletEntry = ProvisionModels.WalletEntry

/** The supported-wallets request: the payload's holder and the wallets that already hold a token of the card. */
class ProvisionRequest(val userName: String, val requestWallets: List<WalletEntry>)

/** A wallet's own view of the card. */
class ProvisionResult(val status: VPProvisionStatus, val reason: String? = null, val device: VPDevice? = null)

enum class PushProvisionWalletChan { GOOGLE, SAMSUNG, VCEH }

class WalletInfo(
    val channel: String,
    val status: String,
    val tokenRequestor: String,
    val category: String,
    val tokenRequestorLogo: String? = null
)

class WalletListResponse(val wallets: List<WalletInfo>)
