/*
 * Shows the approvals list, detail and receipt-carousel screens inside an ExampleHostActivity. Its
 * host callbacks answer by appending a text line to the shared events list, so a run can be
 * checked afterwards by reading that list in order. showDetail builds each detail screen's
 * starting JSON from the approvals object in ExampleHost.backend.data, so ExampleHost.start must
 * run before any screen opens. onAttachmentClick is the only callback that changes the screen: it
 * goes through showCarousel, the same fragment path showReceipts uses.
 */
package com.pelvinex.example

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelvinex.sce.approvals.approvallist.view.ApprovalListView
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalDetailCallback
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalListCallback
import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.approvals.shared.model.LinkedSpendWizard
import com.pelvinex.sce.approvals.shared.view.ApprovalDetailView
import com.pelvinex.sce.approvals.shared.view.ImageCarouselFragment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The approvals screens of the example host and the callbacks the app hands to them. The app's own pages (detail
 * page navigation, comments, spend wizard, in-app review) are not here: the callbacks record what they are asked.
 */
object ExampleApprovals {
    /** What the approval screens asked of the host, in order. */
    val events = CopyOnWriteArrayList<String>()

    /** The list screen's host side. */
    val listCallback = object : ApprovalListCallback {
        // Records the list type and the raw detail string as given. No page is opened, so the list
        // stays on screen.
        override fun viewApprovalDetailPage(approvalListType: ApprovalListType, initialDetailData: String) {
            events.add("viewApprovalDetailPage:$approvalListType:$initialDetailData")
        }

        override fun removeSearchPage() {
            events.add("removeSearchPage")
        }

        override fun updateBurgerMenuCount() {
            events.add("updateBurgerMenuCount")
        }
    }

    /** The detail screens' host side; an attachment opens the receipt carousel over the screen. */
    class DetailCallback(private val activity: FragmentActivity) : ApprovalDetailCallback {
        /**
         * The messages string is left out of the event line; only the title, rule, reference, id
         * and read-only flag are recorded.
         */
        override fun viewCommentsPage(title: String, messages: String, workflowRule: Int?, transactionRef: String?, approvalId: Int?, readOnly: Boolean) {
            events.add("viewCommentsPage:$title:$workflowRule:$transactionRef:$approvalId:$readOnly")
        }

        override fun onTransactionDeclined(transactionRef: String, workflowRule: Int, approvalId: Int) {
            events.add("onTransactionDeclined:$transactionRef:$workflowRule:$approvalId")
        }

        /**
         * Records the reference and the wizard's parent question text, then runs onFinishedLoading
         * at once on the calling thread. This lets the screen leave its loading state without any
         * wizard page being shown.
         */
        override fun onViewSpendWizardClick(transactionRef: String, accountNum: String, spendWizard: LinkedSpendWizard, onFinishedLoading: Runnable) {
            events.add("onViewSpendWizardClick:$transactionRef:${spendWizard.linkedParentQuestionText}")
            onFinishedLoading.run()
        }

        override fun launchInAppReview() {
            events.add("launchInAppReview")
        }

        override fun manageTransactionStatusChange(message: String, shouldTriggerPagePop: Boolean) {
            events.add("manageTransactionStatusChange:$message:$shouldTriggerPagePop")
        }

        /**
         * Records the event first, then stacks the carousel fragment over the detail view with the
         * same list and index.
         */
        override fun onAttachmentClick(images: List<Int>, selectedImageIndex: Int) {
            events.add("onAttachmentClick:$images:$selectedImageIndex")
            showCarousel(activity, images, selectedImageIndex)
        }
    }

    fun showList(activity: ExampleHostActivity) {
        activity.setContentView(ApprovalListView(activity).apply { initialise(listCallback) })
    }

    /** A detail screen of the item named by the "item" extra (else the data's first item of that kind). */
    fun showDetail(activity: ExampleHostActivity, type: ApprovalListType) {
        // This is null when the extra is absent; then nothing matches below and the first item of
        // the kind is used.
        val item = activity.intent.getStringExtra(ITEM)
        val approvals = ExampleHost.backend.data.getAsJsonObject("approvals")
        // A credit limit request gets its whole summary object as JSON, while the other kinds get
        // only the list item's transactionRef and accountNum. For example, with item "T2" and list
        // items carrying "T1" and "T2", the second is chosen and the JSON holds just those two
        // fields.
        val json = if (type == ApprovalListType.CreditLimitRequest) {
            val summaries = approvals.getAsJsonArray("creditLimits").map { it.asJsonObject.getAsJsonObject("summary") }
            (summaries.firstOrNull { it.get("requestId").asString == item } ?: summaries.first()).toString()
        } else {
            // Any type other than Expense reaches this branch and reads spendRequests.
            val listItems = approvals.getAsJsonArray(if (type == ApprovalListType.Expense) "expenses" else "spendRequests")
                .map { it.asJsonObject.getAsJsonObject("listItem") }
            // An empty array makes first() throw NoSuchElementException.
            val listItem = listItems.firstOrNull { it.get("transactionRef").asString == item } ?: listItems.first()
            Gson().toJson(JsonObject().apply {
                add("transactionRef", listItem.get("transactionRef"))
                add("accountNum", listItem.get("accountNum"))
            })
        }
        // A new DetailCallback is made for each screen, tied to this activity, so the carousel
        // opens over it.
        activity.setContentView(ApprovalDetailView(activity).apply { initialise(type, json, DetailCallback(activity)) })
    }

    /** The receipt carousel on the data's receipts. */
    fun showReceipts(activity: ExampleHostActivity) {
        // Receipt ids are the keys of approvals.receipts, each parsed with toInt, so a non-numeric
        // key throws NumberFormatException. The carousel opens at index 0.
        val ids = ExampleHost.backend.data.getAsJsonObject("approvals").getAsJsonObject("receipts").keySet().map { it.toInt() }
        showCarousel(activity, ids, 0)
    }

    /**
     * The ids and the index travel in the fragment's arguments Bundle under imageIds and
     * selectedImageIndex. The list is copied into an ArrayList because putIntegerArrayList takes
     * that type.
     */
    fun showCarousel(activity: FragmentActivity, images: List<Int>, selectedImageIndex: Int) {
        val fragment = ImageCarouselFragment().apply {
            arguments = Bundle().apply {
                putIntegerArrayList("imageIds", ArrayList(images))
                putInt("selectedImageIndex", selectedImageIndex)
            }
        }
        // add, not replace, keeps the screen underneath the carousel, and the back stack entry
        // lets Back remove the carousel and return to that screen.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment)
            .addToBackStack("receipt-carousel")
            .commit()
    }

    /**
     * The intent extra key showDetail reads to pick the item.
     */
    const val ITEM = "item"
}
