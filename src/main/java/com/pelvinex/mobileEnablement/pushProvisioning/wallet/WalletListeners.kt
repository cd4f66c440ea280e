package com.pelvinex.mobileEnablement.pushProvisioning.wallet

import com.pelvinex.mobileEnablement.pushProvisioning.spinner.SpinnerResume

/** The waiting screen's listener that resumes once the wallets are fetched again. */
typealias FetchWalletListener = SpinnerResume

/** Told when a wallet request comes with an empty payload. */
interface WalletResultListener {
    fun onEmptyPayload()
}
