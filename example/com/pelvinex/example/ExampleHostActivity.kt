/*
 * Runs one named screen per activity. onCreate reads the screen extra, defaulting to home, looks
 * it up in the screens map and calls that entry with the activity. Each entry sets a content view,
 * puts a fragment on android.R.id.content, or starts a fetch that opens a dialog when it returns.
 * The entries read ExampleHost.backend, settings and apiUrl, so ExampleHost.start must run before
 * the activity is created. Results the screens send back are passed on: NativeResultListener
 * results go to ExampleHost.nativeResults and activity results go to ProvisioningUiBridge.
 */
package com.pelvinex.example

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.activity.compose.setContent
import com.pelvinex.meplocale.MepLocaleActivity
import com.pelvinex.meplocale.impl.mepLocaleProvider
import com.pelvinex.mobileEnablement.pushProvisioning.ui.ProvisioningUiBridge
import com.pelvinex.sce.mileage.MileageEntryPoint
import com.pelvinex.sce.mileage.interfaces.NativeResultListener
import com.pelvinex.sce.mileage.view.cardholder.AddressSearchFragment
import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.support.contact.ContactFragment
import com.pelvinex.sce.support.devicesecurity.DeviceSecurityFragment
import com.pelvinex.sce.support.devicesecurity.view.DeviceSecurityViewBridge
import com.pelvinex.sce.support.eula.view.EulaViewBridge
import com.pelvinex.sce.support.shared.model.DeviceSecurityState
import com.pelvinex.sce.virtualcard.NameScreeningEntryPoint
import com.pelvinex.sce.virtualcard.NameScreeningServiceEntryPoint
import com.pelvinex.sce.virtualcard.namescreening.NameScreeningFragment
import com.pelvinex.sce.virtualcard.shared.model.RequestSource

/** The host's activity: shows the screen named by the "screen" extra. */
class ExampleHostActivity : MepLocaleActivity(), NativeResultListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screen = intent.getStringExtra(SCREEN) ?: "home"
        // An unknown name fails with IllegalStateException listing the valid names, instead of
        // leaving a blank screen.
        val show = screens[screen] ?: error("No screen '$screen'; screens: ${screens.keys}")
        show(this)
    }

    /** As the app does, hands the wallet screens' results to the push-provisioning SDK. */
    @Deprecated("The wallet screens answer through onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to the bridge, whatever its request code.
        ProvisioningUiBridge.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResultFromNativeView(resultCode: String, data: String) {
        // Stored in the shared list in arrival order rather than acted on.
        ExampleHost.nativeResults.add(resultCode to data)
    }

    /** Shows a feature's fragment over the content, on the back stack, as the app does. */
    fun showFragment(fragment: Fragment) {
        // replace drops whatever fragment held the content, and the unnamed back stack entry lets
        // Back bring it back. The commit is asynchronous, so the fragment appears on a later pass
        // of the main loop.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit()
    }

    companion object {
        /**
         * The intent extra key that names the screen to open.
         */
        const val SCREEN = "screen"

        /** The mileage details the app hands to the mileage screens: the data file's backend.mileage.details.NAME. */
        fun mileageDetails(name: String): String =
            ExampleHost.backend.data.getAsJsonObject("mileage").getAsJsonObject("details").get(name).toString()

        /** Each screen the example can open, by name. */
        val screens: Map<String, (ExampleHostActivity) -> Unit> = linkedMapOf(
            "home" to { activity ->
                activity.setContentView(TextView(activity).apply {
                    // Lists the keys of screens itself; because screens is a linkedMapOf, the
                    // names appear in declaration order.
                    text = "Example host\nLocale: ${mepLocaleProvider.getLocale()}\nAPI: ${ExampleHost.apiUrl}\n" +
                        "Screens: ${screens.keys.joinToString()}"
                })
            },
            "mileage-cardholder" to { it.showFragment(MileageEntryPoint.createCardholder(mileageDetails("cardholder"))) },
            "mileage-cardholder-new" to { it.showFragment(MileageEntryPoint.createCardholder(mileageDetails("new"))) },
            "mileage-approver" to { it.showFragment(MileageEntryPoint.createApprover(mileageDetails("approver"))) },
            // reached from the calculator: a tap on the first destination's row
            "address-search" to {
                // The calculator is pushed first so the search fragment has a page beneath it, and
                // Back from the search returns to the calculator.
                it.showFragment(MileageEntryPoint.createCardholder(mileageDetails("new")))
                it.showFragment(AddressSearchFragment.newInstance("Destination", "", 2))
            },
            "contact" to { activity ->
                activity.supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, ContactFragment()).commitNow()
            },
            "eula" to { activity ->
                activity.setContentView(EulaViewBridge(activity).apply { initialise(true, ExampleSupportCallbacks.eula) })
            },
            "device-security" to { activity ->
                activity.supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, DeviceSecurityFragment()).commitNow()
            },
            "untrusted-app" to { activity ->
                activity.setContentView(DeviceSecurityViewBridge(activity).apply { initialise(DeviceSecurityState.UnTrustedApp) })
            },
            "name-screening" to { activity ->
                // As the app does: fetch the details, then open the dialog with them.
                val id = ExampleHost.settings.nameScreeningId
                // valueOf throws IllegalArgumentException when the setting names no RequestSource
                // constant, before any fetch starts.
                val source = RequestSource.valueOf(ExampleHost.settings.nameScreeningSource)
                // The dialog is created only inside this callback, so it appears when the fetch
                // result arrives, not during onCreate.
                NameScreeningServiceEntryPoint.getNameScreening(id, source, ExampleSupportCallbacks.onNameScreeningResult { result ->
                    if (result.isSuccess) {
                        // The fetched JSON is passed straight on, and the fragment is shown as a
                        // dialog under NameScreeningFragment.TAG.
                        NameScreeningEntryPoint.createNameScreening(id, source, result.jsonResponse, ExampleSupportCallbacks.nameScreening)
                            .show(activity.supportFragmentManager, NameScreeningFragment.TAG)
                    } else {
                        // A failed fetch replaces the content with a line of text naming the
                        // source and the id.
                        activity.setContentView(TextView(activity).apply { text = "Name screening: no details for $source $id" })
                    }
                })
            },
            "paging" to ::showPaging,
            "approvals" to ExampleApprovals::showList,
            "approval-detail-spend-request" to { activity -> ExampleApprovals.showDetail(activity, ApprovalListType.SpendRequest) },
            "approval-detail-expense" to { activity -> ExampleApprovals.showDetail(activity, ApprovalListType.Expense) },
            "approval-detail-credit-limit" to { activity -> ExampleApprovals.showDetail(activity, ApprovalListType.CreditLimitRequest) },
            "receipt-carousel" to ExampleApprovals::showReceipts,
            "design-system" to { activity -> activity.setContent { DesignSystemScreen() } },
            "push-provisioning" to ExamplePushProvisioning::show,
        )
    }
}
