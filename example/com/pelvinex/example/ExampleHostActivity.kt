package com.pelvinex.example

import android.os.Bundle
import android.widget.TextView
import com.pelvinex.meplocale.MepLocaleActivity
import com.pelvinex.meplocale.impl.mepLocaleProvider
import com.pelvinex.sce.approvals.shared.model.ApprovalListType

/** The host's activity: shows the screen named by the "screen" extra. */
class ExampleHostActivity : MepLocaleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screen = intent.getStringExtra(SCREEN) ?: "home"
        val show = screens[screen] ?: error("No screen '$screen'; screens: ${screens.keys}")
        show(this)
    }

    companion object {
        const val SCREEN = "screen"

        /** Each screen the example can open, by name. */
        val screens: Map<String, (ExampleHostActivity) -> Unit> = linkedMapOf(
            "home" to { activity ->
                activity.setContentView(TextView(activity).apply {
                    text = "Example host\nLocale: ${mepLocaleProvider.getLocale()}\nAPI: ${ExampleHost.apiUrl}\n" +
                        "Screens: ${screens.keys.joinToString()}"
                })
            },
            "paging" to ::showPaging,
            "approvals" to ExampleApprovals::showList,
            "approval-detail-spend-request" to { activity -> ExampleApprovals.showDetail(activity, ApprovalListType.SpendRequest) },
            "approval-detail-expense" to { activity -> ExampleApprovals.showDetail(activity, ApprovalListType.Expense) },
            "approval-detail-credit-limit" to { activity -> ExampleApprovals.showDetail(activity, ApprovalListType.CreditLimitRequest) },
            "receipt-carousel" to ExampleApprovals::showReceipts,
        )
    }
}
