/*
 * Robolectric tests that open the example host's approvals screen, read its rendered texts and
 * drive it with clicks and typing through ApprovalsScreen. They check what the list shows under
 * each chip and filter, and which events it sends to the host. Each test starts from a reset
 * backend and an emptied ExampleApprovals.events, then calls open(), which stores the activity in
 * list for the later helpers.
 */
package com.pelvinex.sce.approvals

import android.app.Activity
import com.pelvinex.backend.resetApprovals
import com.pelvinex.example.ExampleApprovals
import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleHostLauncher
import com.pelvinex.sce.approvals.approvallist.view.ApprovalListView
import com.pelvinex.sce.approvals.approvallist.viewmodel.ApprovalListViewModel
import com.pelvinex.sce.approvals.approvallist.viewmodel.SearchApprovalListViewModel
import com.pelvinex.sce.common.interfaces.resolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApprovalListTest {
    /**
     * Set by open(). listView() and every ApprovalsScreen call in the tests read it, so open() has
     * to run first in each test.
     */
    private lateinit var list: Activity

    @Before
    fun start() {
        // Restores the backend's approvals data, so a change made by one test (such as the status
        // edit in the refresh test) does not carry into the next.
        ExampleHost.start().backend.resetApprovals()
        // The events list outlives each test, and the assertions read events.first() and
        // events.last(), so it must start empty.
        ExampleApprovals.events.clear()
    }

    private fun open(): List<String> {
        list = ApprovalsScreen.open("approvals")
        // Returns the screen texts once "Conference tickets" is rendered. If it never appears,
        // waitFor gives up and returns the texts anyway, so the test's own assertions report the
        // failure.
        return ApprovalsScreen.waitFor(list) { "Conference tickets" in it }
    }

    /**
     * The list view is taken as the first child of the activity's content frame; the cast throws
     * if the host puts anything else there.
     */
    private fun listView() = list.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ApprovalListView

    @Test
    fun theRegistryGivesTheListViewModels() {
        // Two resolves must give two different objects, so the registry builds a new list view
        // model on each call. The search model only has to resolve without throwing.
        assertTrue(resolver.resolve(ApprovalListViewModel::class) !== resolver.resolve(ApprovalListViewModel::class))
        resolver.resolve(SearchApprovalListViewModel::class)
    }

    @Test
    fun theListOpensOnSpendRequestsToDoWithCountBadgesAndRowsOpenTheDetail() {
        val text = open()
        // The default view lists the to-do spend requests, so the pending-response item Laptop
        // replacement is absent.
        assertTrue(text.toString(), "Conference tickets" in text && "Team offsite" in text && "Laptop replacement" !in text)
        // A chip's description joins its label, its selection state and its count, here 2
        // expenses.
        assertTrue(text.toString(), text.any { it.contains("Expenses, Not selected, 2") })
        assertEquals("updateBurgerMenuCount", ExampleApprovals.events.first())
        ApprovalsScreen.click(list, "Conference tickets")
        // A row tap sends the detail event with the list type and the row's transaction reference
        // and account as JSON.
        assertEquals("viewApprovalDetailPage:SpendRequest:{\"transactionRef\":\"SR1001\",\"accountNum\":\"ACC-100\"}", ExampleApprovals.events.last())
    }

    @Test
    fun chipsAndTheFilterDrawerSwitchTheList() {
        open()
        ApprovalsScreen.click(list, "Pending response")
        assertTrue("Laptop replacement" in ApprovalsScreen.waitFor(list) { "Laptop replacement" in it })
        ApprovalsScreen.click(list, "Expenses")
        ApprovalsScreen.click(list, "Completed")
        // Under Expenses and Completed, Lunch cash is listed and City Taxi is not.
        val expenses = ApprovalsScreen.waitFor(list) { "Lunch cash" in it }
        assertTrue(expenses.toString(), "Lunch cash" in expenses && "City Taxi" !in expenses)
        ApprovalsScreen.click(list, "Pending response")
        // Expenses with Pending response has no items, so the empty message is shown.
        assertTrue("You have no pending items" in ApprovalsScreen.waitFor(list) { "You have no pending items" in it })
        ApprovalsScreen.click(list, "To do")
        ApprovalsScreen.click(list, "Credit limits")
        val credit = ApprovalsScreen.waitFor(list) { "Trade show travel" in it }
        assertTrue(credit.toString(), "Trade show travel" in credit && "Pending response" !in credit)
    }

    @Test
    fun refreshShowsWhatChangedOnTheBackend() {
        open()
        // Changes the first spend request's first rule status directly in the backend's JSON; the
        // screen only sees it after it fetches again.
        ExampleHost.backend.data.getAsJsonObject("approvals").getAsJsonArray("spendRequests")[0].asJsonObject
            .getAsJsonArray("approvalRules")[0].asJsonObject.addProperty("approverWorkflowRoleStatus", "35")
        listView().refreshApprovals()
        // Lets the refresh request's reply arrive before polling the texts.
        ApprovalsScreen.settle(list)
        // After the refetch, the edited item no longer appears in the To do list.
        assertFalse("Conference tickets" in ApprovalsScreen.waitFor(list) { "Conference tickets" !in it })
    }

    @Test
    fun searchFiltersTheLoadedListAndExitRemovesIt() {
        open()
        listView().changeSearchPageVisibility()
        ApprovalsScreen.settle(list)
        ApprovalsScreen.type(list, "offsite")
        // While searching, the loaded list stays rendered under the results, so Team offsite is
        // counted twice and Conference tickets is still among the texts.
        val found = ApprovalsScreen.waitFor(list) { it.count { t -> t == "Team offsite" } == 2 }
        assertTrue(found.toString(), found.count { it == "Team offsite" } == 2 && "Conference tickets" in found)
        ApprovalsScreen.click(list, "Exit search")
        // Leaving search is reported to the host as its last event.
        assertEquals("removeSearchPage", ExampleApprovals.events.last())
    }
}
