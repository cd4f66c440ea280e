package com.pelvinex.mobileEnablement.pushProvisioningService.model

/** The card and wallet shapes the push-provisioning service exchanges. */
object ProvisionModels {
    enum class CardNetwork { VISA, MASTER_CARD }

    enum class WalletCategory(val category: String) {
        WALLET_CATEGORY_PAYS("PAYS"),
        WALLET_CATEGORY_SYNC_FLOW("SYNC_FLOW"),
        WALLET_CATEGORY_ASYNC_FLOW("ASYNC_FLOW"),
        DEFAULT_CATEGORY("DEFAULT")
    }

    enum class WalletChannelType { GOOGLE, SAMSUNG }

    /** A wallet that already holds a token of the card: its channel, the token and the token's type. */
    data class WalletEntry(val channel: String, val token: String, val type: String)

    data class ProvisionCard(val cardNetwork: CardNetwork, val last4: String, val encPayload: String)

    /** Samsung Pay's service id and the issuer name it knows the card's token service by. */
    class ProvisionWalletInfo {
        var samsungPayServiceId: String? = null
        var samsungPayTspIssuerName: String? = null

        override fun toString() = "ProvisionWalletInfo(serviceId=$samsungPayServiceId, tspIssuer=$samsungPayTspIssuerName)"
    }
}
