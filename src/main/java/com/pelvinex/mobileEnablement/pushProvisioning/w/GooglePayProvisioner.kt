package com.pelvinex.mobileEnablement.pushProvisioning.w

import android.app.Activity
import android.content.Context
import com.google.android.gms.tapandpay.issuer.TokenInfo
import com.google.android.gms.tapandpay.issuer.UserAddress
import com.pelvinex.mobileEnablement.pushProvisioning.VPDevice
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.config.ServiceConfig
import com.pelvinex.mobileEnablement.pushProvisioningService.model.ProvisionModels
import com.pelvinex.mobileEnablement.pushProvisioningService.model.wallet.ProvisionResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The card in the Google Pay wallet: its token there, the wallet's id, and pushing the card into it. */
class GooglePayProvisioner(
    context: Context,
    private val card: ProvisionModels.ProvisionCard,
    private val config: ServiceConfig
) {
    /** The device whose wallet holds the card's token, with the token's state there. */
    class DeviceStatus(val device: VPDevice?)

    private val manager = TapAndPayManager(context)

    private suspend fun cardToken(): TokenInfo? = suspendCoroutine { continuation ->
        manager.requestTokenList(object : TokenListener {
            override fun onTokensReceived(tokens: List<TokenInfo>) {
                continuation.resume(tokens.firstOrNull { it.fpanLastFour == card.last4 })
            }

            override fun onFailure() {
                continuation.resume(null)
            }
        })
    }

    suspend fun fetchToken(): String? = cardToken()?.issuerTokenId

    fun fetchTokenType(): String = card.cardNetwork.name

    /** The card's state in the wallet, or null while the wallet holds no token of it. */
    suspend fun getProvisionResult(): ProvisionResult? {
        val token = cardToken() ?: return null
        val status = if (token.isDefaultToken) VPProvisionStatus.AlreadyProvisionedAndSetAsDefault
        else VPProvisionStatus.AlreadyProvisioned
        return ProvisionResult(status, device = VPDevice(manager.fetchStableHardwareId(), TokenStatusMapper.toTokenStatus(token.tokenState)))
    }

    /** The wallet's account id once the card is in the wallet, else null. */
    suspend fun provision(): String? {
        cardToken() ?: return null
        return suspendCoroutine { continuation ->
            manager.requestActiveWalletId(object : TokenizationResultListener {
                override fun onResult(request: TokenRequest) {
                    continuation.resume((request as? TokenRequest.Success)?.value)
                }
            })
        }
    }

    suspend fun loadDeviceStatus(): DeviceStatus? {
        val token = cardToken() ?: return null
        return DeviceStatus(VPDevice(manager.fetchStableHardwareId(), TokenStatusMapper.toTokenStatus(token.tokenState)))
    }

    /** Starts the wallet's push-tokenise screen; its answer comes back as [activity]'s result for [requestCode]. */
    fun pushTokenize(activity: Activity, requestCode: Int) {
        val address = UserAddress.newBuilder().build()
        manager.pushTokenize(activity, requestCode, card.encPayload.toByteArray(), address, card.last4, card.cardNetwork)
    }

    /** Starts the wallet's set-up screen. */
    fun createWallet(activity: Activity, requestCode: Int) {
        manager.startCreateWallet(activity, requestCode)
    }
}
