/*
 * Drives each host call on the push provisioning interface from the example host's "home" activity
 * and checks what reaches the host. Outcomes for the interface's own listener are read from
 * ExamplePushProvisioning.results, and outcomes for the per-call listeners from outcomes. Before
 * each test, start opens the activity, configures ExamplePushProvisioning against it, empties
 * results and gives the TapAndPay device the wallet id "wallet-1". Every call goes through run,
 * which settles the host afterwards so that asynchronous work has delivered its callbacks before
 * any assertion. Several tests write ProvisioningSession directly, setting wallets, provision
 * details or the active token before they call the interface.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.app.Activity
import com.google.android.gms.tapandpay.TapAndPayClient
import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleHostLauncher
import com.pelvinex.example.ExamplePushProvisioning
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningSession
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.helper.PushProvisionHelper
import com.pelvinex.mobileEnablement.pushProvisioning.provision.ProvisionInfo
import com.pelvinex.mobileEnablement.pushProvisioningService.model.ProvisionModels
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.UnsupportedEncodingException

/** The host's calls on VisaPushProvisioningInterface, run from the example host against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PushProvisioningJobsTest {
    private lateinit var activity: Activity
    /**
     * Because this is a getter, each read goes to the shared ExamplePushProvisioning.results,
     * which start empties.
     */
    private val results get() = ExamplePushProvisioning.results
    /**
     * Only the per-call listener writes here, and it is a fresh list for each test instance.
     */
    private val outcomes = mutableListOf<String>()

    @Before
    fun start() {
        ExampleHost.start()
        activity = ExampleHostLauncher.open("home")
        ExamplePushProvisioning.configure(activity)
        results.clear()
        TapAndPayClient.DEVICE.setWalletId("wallet-1")
    }

    /**
     * Runs the call first and settles the host afterwards, so callbacks posted by the call have
     * already run by the time run returns; the call's own result passes through unchanged.
     */
    private fun <T> run(call: () -> T): T = call().also { ExampleHostLauncher.settle() }

    /**
     * Each use creates a new interface and initialises it with settling, which adds "initialized"
     * or an initialisation failure to results; it then returns that interface.
     */
    private fun provisioning() = ExamplePushProvisioning.create().also { run { it.initialize() } }

    private fun push(provisioning: VisaPushProvisioningInterface, code: VPSupportedWalletCode) =
        run { provisioning.startCardProvisioning(activity, VPCardProvisioningRequest(activity, code)) }

    /**
     * Leaves the Google Pay push code as the only supported wallet, ready to provision. It also
     * sets card details with last four "4242" and the example payload, which the push at 266
     * reads.
     */
    private fun readyGoogleWallet() {
        ProvisioningSession.supportedWallets = listOf(
            VPSupportedWallet(VPSupportedWalletCode.GooglePayPushProvision, VPProvisionStatus.ReadyToProvision, "", VPReason(""), "")
        )
        ProvisioningSession.provisionDetails =
            ProvisionModels.ProvisionCard(ProvisionModels.CardNetwork.VISA, "4242", ExamplePushProvisioning.PAYLOAD)
    }

    /** The host's per-call listeners, writing each outcome down. */
    private val callListener = object : VPTokenDetailsListener, VPUpdateTokenStatusListener, VPVerifyWalletListener {
        // One object serves all three listener types, and each success or failure appends one line
        // to outcomes. A test's expected list therefore fixes the exact order of its callbacks.
        override fun getTokenDetailsSuccess(provisioning: VisaPushProvisioningInterface, response: VPTokenDetailsResponse) {
            outcomes += "token ${response.tokenInfo}"
        }
        override fun getTokenDetailsFailure(provisioning: VisaPushProvisioningInterface, error: VPError) {
            outcomes += "token failed ${error.type}"
        }
        override fun updateTokenStatusSuccess(provisioning: VisaPushProvisioningInterface) {
            outcomes += "status updated"
        }
        override fun updateTokenStatusFailure(provisioning: VisaPushProvisioningInterface, error: VPError) {
            outcomes += "status failed ${error.type}"
        }
        override fun verifyWalletSuccess(provisioning: VisaPushProvisioningInterface, response: VPVerifyWalletResponse) {
            outcomes += "wallet ${response.walletId}"
        }
        override fun verifyWalletFailure(provisioning: VisaPushProvisioningInterface, error: VPError) {
            outcomes += "wallet failed ${error.type}"
        }
    }

    @Test
    fun initializeReportsSuccessOnceTheInAppCoreIsConfiguredAndFailsWithoutIt() {
        provisioning()
        assertEquals(listOf("initialized"), results)
        // Removing the registered config interface makes the next initialize fail with EmptyAppId.
        VisaInAppCoreInterfaceFactory.registerVisaInAppSdkConfigInterface(null)
        try {
            provisioning()
        } finally {
            // The finally block runs configure again even if the failing initialize throws, so the
            // activity's configuration is put back.
            ExamplePushProvisioning.configure(activity)
        }
        assertEquals("initialization failed: EmptyAppId", results.last())
    }

    @Test
    fun supportedWalletsRefusesAnEmptyPayloadAndStopsAtTheHiddenPayloadTypeOtherwise() {
        val provisioning = provisioning()
        // An empty payload is refused as EmptyEncryptedPayload before any request is made.
        run { provisioning.getSupportedWallets(VPSupportedWalletRequest("")) }
        assertEquals("wallets failed: EmptyEncryptedPayload", results.last())
        // The validate-payload request's type is a hidden string (charset("") in decodeBytes): the job stops there
        // and the crash reaches the host as a failure.
        run { provisioning.getSupportedWallets(VPSupportedWalletRequest(ExamplePushProvisioning.PAYLOAD)) }
        assertEquals("wallets failed: UnknownErrorOccured", results.last())
    }

    @Test
    fun cardProvisioningPushesIntoGooglePayAndReportsTheRefusalOfADeviceWithoutWallet() {
        val provisioning = provisioning()
        readyGoogleWallet()
        // With a ready wallet and a device wallet id, the push adds exactly one token to the
        // TapAndPay device, and its last four come from the provision details set in
        // readyGoogleWallet.
        push(provisioning, VPSupportedWalletCode.GooglePayPushProvision)
        assertEquals("provisioned: AlreadyProvisionedAndSetAsDefault", results.last())
        assertEquals("4242", TapAndPayClient.DEVICE.tokens.single().fpanLastFour)

        // Once the device has no wallet id, the same push comes back to the host as
        // CancelledByUser.
        TapAndPayClient.DEVICE.setWalletId(null)
        push(provisioning, VPSupportedWalletCode.GooglePayPushProvision)
        assertEquals("provisioning failed: CancelledByUser", results.last())
    }

    @Test
    fun aWalletThatAlreadyHoldsTheCardAnswersAtOnceAndAMissingWalletFails() {
        val provisioning = provisioning()
        // A wallet marked AlreadyProvisioned answers without pushing. Asking for the Google Pay
        // code, which is absent from this list, fails with NoWallets.
        ProvisioningSession.supportedWallets = listOf(
            VPSupportedWallet(VPSupportedWalletCode.SamsungPayPushProvision, VPProvisionStatus.AlreadyProvisioned, "", VPReason(""), "")
        )
        push(provisioning, VPSupportedWalletCode.SamsungPayPushProvision)
        assertEquals("provisioned: AlreadyProvisioned", results.last())
        push(provisioning, VPSupportedWalletCode.GooglePayPushProvision)
        assertEquals("provisioning failed: NoWallets", results.last())
    }

    @Test
    fun setupWalletCreatesTheGooglePayWalletFromTheProvisioningActivity() {
        val provisioning = provisioning()
        // The push comes first because the test expects setupWallet to create the wallet from the
        // provisioning activity; the wallet id is cleared so that a new one has to appear.
        push(provisioning, VPSupportedWalletCode.GooglePayPushProvision)
        TapAndPayClient.DEVICE.setWalletId(null)
        run { provisioning.setupWallet(VPSupportedWalletCode.GooglePayPushProvision) }
        assertNotNull(TapAndPayClient.DEVICE.walletId)
    }

    @Test
    fun tokenDetailsStopsSilentlyAtTheHiddenWalletKey() {
        val provisioning = provisioning()
        run { provisioning.getTokenDetails(VPTokenDetailsRequest(VPSupportedWalletCode.GooglePayPushProvision), callListener) }
        // Every path reports the wallet's label, a hidden string read with getBytes(""): the
        // UnsupportedEncodingException is an IOException, which the flow's exception handler drops.
        assertEquals(emptyList<String>(), outcomes)
        // Calling the helper directly surfaces the same exception that the flow above swallowed.
        assertThrows(UnsupportedEncodingException::class.java) {
            PushProvisionHelper.walletLabel(VPSupportedWalletCode.GooglePayPushProvision)
        }
    }

    @Test
    fun updateTokenStatusSendsTheNewStatusAndFailsWithoutAToken() {
        val provisioning = provisioning()
        val request = VPUpdateTokenStatusRequest(VPSupportedWalletCode.GooglePayPushProvision, VPDeviceTokenStatus.TOKEN_STATE_SUSPENDED)
        // No provision info is active yet, so the first update fails with TLCMTokenNotFound.
        run { provisioning.updateTokenStatus(request, callListener) }
        // Sets the active token that the next update sends its new status for, and that call
        // succeeds.
        ProvisioningSession.setActiveProvisionInfo(ProvisionInfo("token-1"))
        run { provisioning.updateTokenStatus(request, callListener) }
        // The service refuses a status the token already has; the reason that would name it is hidden.
        run { provisioning.updateTokenStatus(request, callListener) }
        assertEquals(listOf("status failed TLCMTokenNotFound", "status updated", "status failed ApiError"), outcomes)
    }

    @Test
    fun verifyWalletAnswersTheActiveWalletIdOrNoWallets() {
        val provisioning = provisioning()
        // Three cases in order: Google Pay with a wallet id answers "wallet-1"; with the id
        // cleared it fails with NoWallets; and the other wallet code fails with
        // TLCMUnsupportedWallet.
        run { provisioning.verifyWallet(VPVerifyWalletRequest(VPSupportedWalletCode.GooglePayPushProvision), callListener) }
        TapAndPayClient.DEVICE.setWalletId(null)
        run { provisioning.verifyWallet(VPVerifyWalletRequest(VPSupportedWalletCode.GooglePayPushProvision), callListener) }
        run { provisioning.verifyWallet(VPVerifyWalletRequest(VPSupportedWalletCode.SamsungPayPushProvision), callListener) }
        assertEquals(listOf("wallet wallet-1", "wallet failed NoWallets", "wallet failed TLCMUnsupportedWallet"), outcomes)
    }
}
