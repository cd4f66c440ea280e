/*
 * Asks the wallet service which wallets can take the card and turns the reply into a list of
 * VPSupportedWallet values. fetchSupportedWallets sends one request, then maps each returned entry
 * by its channel: Google and Samsung entries go through addWallet, which may take a status from
 * the matching provisioner, and VCEH entries go through mapStatus. Entries on any other channel
 * are dropped. The list built so far is returned with the network error, or with null when there
 * is none.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPReason
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.w.GooglePayProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.helper.PushProvisionHelper
import com.pelvinex.mobileEnablement.pushProvisioning.x.WalletRepository
import com.pelvinex.mobileEnablement.pushProvisioning.y.ProvisioningOptions
import com.pelvinex.mobileEnablement.pushProvisioning.service.ServiceRegistry
import com.pelvinex.mobileEnablement.pushProvisioning.service.ServiceType
import com.pelvinex.mobileEnablement.pushProvisioning.service.WalletService
import com.pelvinex.mobileEnablement.pushProvisioningService.model.wallet.ProvisionCard
import com.pelvinex.mobileEnablement.pushProvisioningService.model.wallet.ProvisionRequest
import com.pelvinex.mobileEnablement.pushProvisioningService.model.wallet.ProvisionResult
import com.pelvinex.mobileEnablement.pushProvisioningService.model.wallet.PushProvisionWalletChan
import com.pelvinex.mobileEnablement.pushProvisioningService.model.wallet.WalletEntry
import com.pelvinex.mobileEnablement.pushProvisioningService.model.wallet.WalletInfo
import com.pelvinex.mobileEnablement.pushProvisioningService.model.wallet.WalletListResponse
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

class SupportedWalletLoader : WalletRepository {

    override suspend fun fetchSupportedWallets(
        roleName: String,
        requestWallets: List<WalletEntry>,
        googlePay: GooglePayProvisioner?,
        samsungSdk: ProvisioningOptions?,
        provisionCard: ProvisionCard?
    ): Pair<List<VPSupportedWallet>, NetworkError?> {

        // Only roleName and requestWallets reach the request; the provisioner, options and
        // provisionCard arguments play no part in it.
        val walletRequest = ProvisionRequest(
            userName = roleName,
            requestWallets = requestWallets
        )

        // On a Failure or any other non-Success result this list is still empty when it is
        // returned.
        var wallets: MutableList<VPSupportedWallet> = mutableListOf()

        // The registry must already hold a WalletService under ANDROID_WALLETS; a missing entry
        // makes the !! throw, and a different type makes the cast throw.
        val walletService =
            ServiceRegistry.getService(ServiceType.ANDROID_WALLETS)!! as WalletService
        val walletResponse = walletService.getSupportedWallets(walletRequest)

        when (walletResponse) {
            is NetworkResult.Success ->
                (walletResponse.result as WalletListResponse).wallets.forEach { eachWallet ->
                    // Google Pay and Samsung Pay are asked for their own provisioning result when the status allows it
                    if (eachWallet.channel == PushProvisionWalletChan.GOOGLE.name) {
                        // When matchesDecoded is true, the Google Pay provisioner is asked for its
                        // own result; when false, the status comes only from the server entry.
                        when (with(PushProvisionHelper) { eachWallet.status.matchesDecoded() }) {
                            // If googlePay is null, the result passed in is null, so addWallet
                            // falls back to statusFor on the server status.
                            true -> wallets.addWallet(
                                eachWallet,
                                VPSupportedWalletCode.GooglePayPushProvision,
                                googlePay?.getProvisionResult()
                            )

                            false -> wallets.addWallet(
                                eachWallet,
                                VPSupportedWalletCode.GooglePayPushProvision
                            )
                        }
                    } else if (eachWallet.channel == PushProvisionWalletChan.SAMSUNG.name) {
                        // Same split as the Google branch, using the Samsung options object.
                        when (with(PushProvisionHelper) { eachWallet.status.matchesDecoded() }) {
                            true -> wallets.addWallet(
                                eachWallet,
                                VPSupportedWalletCode.SamsungPayPushProvision,
                                samsungSdk?.getProvisionResult()
                            )

                            false -> wallets.addWallet(
                                eachWallet,
                                VPSupportedWalletCode.SamsungPayPushProvision
                            )
                        }
                    } else if (eachWallet.channel == PushProvisionWalletChan.VCEH.name) {
                        // VCEH entries never consult a provisioner and always get an empty reason.
                        wallets.add(
                            VPSupportedWallet(
                                code = VPSupportedWalletCode.VCEHPushProvision,
                                status = mapStatus(eachWallet.status),
                                tokenRequestor = eachWallet.tokenRequestor,
                                reason = VPReason(""),
                                category = eachWallet.category,
                                tokenRequestorLogo = eachWallet.tokenRequestorLogo
                            )
                        )
                    }
                }

            is NetworkResult.Failure ->
                return wallets to walletResponse.error

            else -> return wallets to null
        }

        // Reached only after a Success response has been fully mapped.
        return wallets to null

    }

    private fun MutableList<VPSupportedWallet>.addWallet(
        walletInfo: WalletInfo,
        walletCode: VPSupportedWalletCode,
        provisionResult: ProvisionResult? = null
    ) {
        // A status from the provisioner takes precedence; for example, a result with status
        // AlreadyProvisionedAndSetAsDefault overrides whatever statusFor would give.
        val status = provisionResult?.status ?: PushProvisionHelper.statusFor(walletInfo.status)
        // The unnamed Boolean argument is true only when the resolved status is
        // AlreadyProvisionedAndSetAsDefault.
        add(
            VPSupportedWallet(
                code = walletCode,
                status = status,
                tokenRequestor = walletInfo.tokenRequestor,
                reason = VPReason(provisionResult?.reason ?: ""),
                category = walletInfo.category,
                tokenRequestorLogo = walletInfo.tokenRequestorLogo,
                status == VPProvisionStatus.AlreadyProvisionedAndSetAsDefault,
                devices = provisionResult?.device?.let { listOf(it) }
            )
        )
    }

    /**
     * This check is the reverse of the Google and Samsung branches: there a true matchesDecoded
     * leads to the provisioner being asked, but here it makes the wallet NotAvailable.
     */
    private fun mapStatus(status: String): VPProvisionStatus =
        if (with(PushProvisionHelper) { status.matchesDecoded() }) {
            VPProvisionStatus.NotAvailable
        } else {
            // Otherwise the server status string is mapped by PushProvisionHelper.statusFor, the
            // same fallback addWallet uses.
            PushProvisionHelper.statusFor(status)
        }

}
