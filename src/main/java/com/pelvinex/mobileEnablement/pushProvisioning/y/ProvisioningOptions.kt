/*
 * Finds this card in the Samsung Pay wallet through the Samsung Pay SDK, using a partner info
 * built once from the service id. Each card query runs cardInWallet, which lists the wallet's
 * cards and suspends until the SDK's listener answers. Every query returns null when no card
 * matches. provision also passes on the SDK's error code when the listing fails.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.y

import android.content.Context
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioningService.model.ProvisionModels
import com.pelvinex.mobileEnablement.pushProvisioningService.model.wallet.ProvisionResult
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.card.Card
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The card in the Samsung Pay wallet, reached with the partner settings of [config]. */
class ProvisioningOptions(
    private val context: Context,
    private val card: ProvisionModels.ProvisionCard,
    walletInfo: ProvisionModels.ProvisionWalletInfo,
    private val config: ConfigAdapter
) {
    /** The outcome of asking Samsung Pay for the card: the token's last digits, or a failure status. */
    class ProvisionOutcome(val message: String?, val status: Int?)

    /**
     * The wallet info's service id wins over the session settings' one. If both are null, the
     * partner info gets an empty id.
     */
    private val partnerInfo = PartnerInfo(walletInfo.samsungPayServiceId ?: config.serviceId ?: "")

    /** Whether Samsung Pay is on the device and ready. */
    fun checkAvailability(): Boolean {
        var ready = false
        SamsungPay(context, partnerInfo).getSamsungPayStatus(object : SpaySdk.StatusListener {
            override fun onSuccess(status: Int) {
                // Only SPAY_READY counts as ready; any other status leaves the result false.
                ready = status == SpaySdk.SPAY_READY
            }

            override fun onFail(errorCode: Int) {
                ready = false
            }
        })
        return ready
    }

    /**
     * Gives the first card whose last four digits match, paired with a null error, or a null card
     * with the SDK's error code when the listing fails. A listing with no match gives (null,
     * null).
     */
    private suspend fun cardInWallet(): Pair<Card?, Int?> = suspendCoroutine { continuation ->
        CardManager(context, partnerInfo).getAllCards(object : CardManager.GetCardListener {
            override fun onSuccess(cards: List<Card>) {
                continuation.resume(cards.firstOrNull { it.last4 == card.last4 } to null)
            }

            override fun onFail(errorCode: Int) {
                continuation.resume(null to errorCode)
            }
        })
    }

    suspend fun fetchProvisionData(): ProvisionData? {
        val found = cardInWallet().first ?: return null
        // The card id fills both the primary id and the token. The secondary id is the issuer name
        // from the settings, and the token type is the network's name, such as VISA.
        return ProvisionData(found.cardId, config.issuerName, found.cardId, card.cardNetwork.name)
    }

    suspend fun getProvisionResult(): ProvisionResult? {
        cardInWallet().first ?: return null
        // A match always reports AlreadyProvisioned, with no default-card or device detail.
        return ProvisionResult(VPProvisionStatus.AlreadyProvisioned)
    }

    suspend fun provision(): ProvisionOutcome? {
        val (found, error) = cardInWallet()
        // A found card wins with its last digits and card status. A listing failure gives a null
        // message with the error code, and no match at all returns null.
        return when {
            found != null -> ProvisionOutcome(found.last4, found.cardStatus)
            error != null -> ProvisionOutcome(null, error)
            else -> null
        }
    }
}
