/*
 * Request, response and status types exchanged by the push-provisioning interface and its
 * listeners. Requests name the wallet a call targets as a VPSupportedWalletCode, and responses
 * carry statuses, wallets or ids back to the host's listeners.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.app.Activity

/** Answer to a successful initialize(). */
class VPInitResponse(val correlationId: String)

/**
 * A card's state in one wallet, reported per wallet in listings and as the result of provisioning.
 */
enum class VPProvisionStatus { ReadyToProvision, AlreadyProvisioned, AlreadyProvisionedAndSetAsDefault, NotAvailable }

enum class VPSupportedWalletCode { GooglePayPushProvision, SamsungPayPushProvision, VCEHPushProvision }

/**
 * VisaPushProvisioningInterfaceFactory maps each scenario to the listener wrapper that plays it.
 */
enum class VPTestScenario {
    GetWalletsFailedWithSessionExpired,
    GooglePayCardNotSupported, SamsungPayCardNotSupported,
    GooglePayProvisioningFailedWithSessionExpired, SamsungPayProvisioningFailedWithSessionExpired,
    ClickToPayProvisioningFailedWithSessionExpired, ClickToPayCardProvisionFailedSessionTimeout,
    GooglePayCardAlreadyProvisioned, SamsungPayCardAlreadyProvisioned, ClickToPayAlreadyProvisioned
}

enum class VPDeviceTokenStatus {
    TOKEN_STATE_UNTOKENIZED, TOKEN_STATE_PENDING, TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION, TOKEN_STATE_SUSPENDED,
    TOKEN_STATE_ACTIVE, TOKEN_STATE_FELICA_PENDING_PROVISIONING, UNKNOWN
}

/** A device that holds a token of the card, with the token's state there. */
class VPDevice(val deviceId: String?, val tokenStatus: VPDeviceTokenStatus)

class VPReason(val reason: String)

/**
 * tokenRequestorLogo, isDefault and devices have defaults, so a wallet can be built from its code,
 * status, requestor, reason and category alone.
 */
class VPSupportedWallet(
    val code: VPSupportedWalletCode,
    val status: VPProvisionStatus,
    val tokenRequestor: String,
    val reason: VPReason,
    val category: String,
    val tokenRequestorLogo: String? = null,
    val isDefault: Boolean = false,
    val devices: List<VPDevice>? = null
)

/**
 * encPayload is the card's encrypted payload, and otherInfo is optional.
 */
class VPSupportedWalletRequest(val encPayload: String, val otherInfo: Map<String, Any>? = null)

class VPSupportedWalletResponse(val wallets: List<VPSupportedWallet>)

/** Which wallet to push the card into, and the activity the wallet's screens start from. */
class VPCardProvisioningRequest(val activity: Activity, val walletCode: VPSupportedWalletCode)

class VPCardProvisioningResponse(val status: VPProvisionStatus)

class VPTokenDetailsRequest(val walletCode: VPSupportedWalletCode)

class VPTokenDetailsResponse(val tokenInfo: String?)

class VPUpdateTokenStatusRequest(val walletCode: VPSupportedWalletCode, val tokenStatus: VPDeviceTokenStatus)

class VPVerifyWalletRequest(val walletCode: VPSupportedWalletCode)

class VPVerifyWalletResponse(val walletId: String)
