/*
 * Drives the approval detail screens against the example host's backend, then reads the backend's
 * JSON data to check the statuses each action leaves. Before each test, start resets the backend's
 * approvals and clears ExampleApprovals.events, so every test begins from the same data and an
 * empty event list. Helpers find an item by transactionRef, or a credit limit by requestId, and
 * list its rule statuses; waitForEvent blocks until an event with the given prefix arrives. The
 * statuses used here are "20" before any action, "35" after approve and "30" after decline.
 */
package com.pelvinex.sce.approvals

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.pelvinex.backend.resetApprovals
import com.pelvinex.example.ExampleApprovals
import com.pelvinex.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApprovalDetailTest {

    @Before
    fun start() {
        ExampleHost.start().backend.resetApprovals()
        ExampleApprovals.events.clear()
    }

    /**
     * The data is read fresh on every call, so each helper sees what the screen's requests have
     * since written.
     */
    private fun approvals() = ExampleHost.backend.data.getAsJsonObject("approvals")
    /**
     * first throws NoSuchElementException if no item in the list carries the given ref.
     */
    private fun item(list: String, ref: String) = approvals().getAsJsonArray(list).map { it.asJsonObject }
        .first { it.getAsJsonObject("listItem").get("transactionRef").asString == ref }
    private fun ruleStatuses(list: String, ref: String) =
        item(list, ref).getAsJsonArray("approvalRules").map { it.asJsonObject.get("approverWorkflowRoleStatus").asString }
    private fun creditLimit(id: Int) = approvals().getAsJsonArray("creditLimits").map { it.asJsonObject.getAsJsonObject("summary") }
        .first { it.get("requestId").asInt == id }
    private fun waitForEvent(activity: android.app.Activity, prefix: String) =
        ApprovalsScreen.waitFor(activity) { ExampleApprovals.events.any { it.startsWith(prefix) } }

    @Test
    fun spendRequestApproveOneRuleGoesThroughTheJobAndEndsTheRequest() {
        val screen = ApprovalsScreen.open("approval-detail-spend-request", "SR1001")
        // waitFor returns the screen's text once the predicate holds, and the test searches that
        // text.
        val text = ApprovalsScreen.waitFor(screen) { "Requests above 1,000" in it }
        assertTrue(text.toString(), "Conference tickets" in text && "Amount greater than 1,000.00" in text)
        // first = true picks the first matching "Approve". In SR1002 the approve-all button
        // carries its own label, "Approve (2)".
        ApprovalsScreen.click(screen, "Approve", first = true)
        waitForEvent(screen, "manageTransactionStatusChange")
        assertEquals(listOf("35"), ruleStatuses("spendRequests", "SR1001"))
        assertTrue(ExampleApprovals.events.toString(), "manageTransactionStatusChange:Approved:true" in ExampleApprovals.events)
        assertTrue("launchInAppReview" in ExampleApprovals.events)
    }

    @Test
    fun spendRequestApproveAllApprovesEveryRuleThatAllowsIt() {
        val screen = ApprovalsScreen.open("approval-detail-spend-request", "SR1002")
        ApprovalsScreen.waitFor(screen) { "Approve (2)" in it }
        ApprovalsScreen.click(screen, "Approve (2)")
        waitForEvent(screen, "manageTransactionStatusChange")
        // Both of SR1002's rules reach "35" from one click.
        assertEquals(listOf("35", "35"), ruleStatuses("spendRequests", "SR1002"))
    }

    @Test
    fun declineNeedsAReasonOfAtMost250CharactersAndIsSent() {
        val screen = ApprovalsScreen.open("approval-detail-spend-request", "SR1001")
        ApprovalsScreen.waitFor(screen) { "Requests above 1,000" in it }
        ApprovalsScreen.click(screen, "Decline", first = true)
        ApprovalsScreen.click(screen, "Decline")
        assertTrue("Please provide a reason for declining" in ApprovalsScreen.text(screen))
        // 251 characters are typed, but no text on the screen ends up longer than 250, so the
        // input is held to that limit.
        ApprovalsScreen.type(screen, "x".repeat(251))
        assertFalse(ApprovalsScreen.text(screen).any { it.length > 250 })
        ApprovalsScreen.type(screen, "Over budget")
        ApprovalsScreen.click(screen, "Decline")
        waitForEvent(screen, "manageTransactionStatusChange")
        assertEquals(listOf("30"), ruleStatuses("spendRequests", "SR1001"))
        val message = item("spendRequests", "SR1001").getAsJsonArray("approvalRules")[0].asJsonObject.getAsJsonArray("messages")
        assertEquals("Over budget", message.last().asJsonObject.get("messageContent").asString)
        // Exactly one decline request reached the backend, so the refused empty attempt sent
        // nothing.
        assertEquals(1, ExampleHost.backend.requests.count { it.path!!.endsWith("transactionApprovals/declineRule") })
    }

    @Test
    fun aFaultedJobLeavesTheDataAndShowsTheError() {
        // Seeding job statuses "1" and "3" makes the approval job end with an error event. The
        // rule stays at "20" and no status-change event is raised.
        approvals().add("jobStatuses", JsonArray().apply { add("1"); add("3") })
        val screen = ApprovalsScreen.open("approval-detail-expense", "TX2001")
        ApprovalsScreen.waitFor(screen) { "Travel expenses" in it }
        ApprovalsScreen.click(screen, "Approve", first = true)
        ApprovalsScreen.waitFor(screen) { ExampleHost.log.tracked.any { it.startsWith("event:ExpenseApprovalDetailError") } }
        assertTrue(ExampleHost.log.tracked.any { it.startsWith("event:ExpenseApprovalDetailError") })
        assertFalse(ExampleApprovals.events.any { it.startsWith("manageTransactionStatusChange") })
        assertEquals(listOf("20"), ruleStatuses("expenses", "TX2001"))
    }

    @Test
    fun expenseApproveAndResetARule() {
        val screen = ApprovalsScreen.open("approval-detail-expense", "TX2001")
        val text = ApprovalsScreen.waitFor(screen) { "Travel expenses" in it }
        assertTrue(text.toString(), "City Taxi" in text)
        ApprovalsScreen.click(screen, "Approve", first = true)
        waitForEvent(screen, "manageTransactionStatusChange")
        assertEquals(listOf("35"), ruleStatuses("expenses", "TX2001"))
        // Reset appears only after the approval, and it puts the rule back to "20".
        ApprovalsScreen.waitFor(screen) { "Reset" in it }
        ApprovalsScreen.click(screen, "Reset")
        ApprovalsScreen.waitFor(screen) { ruleStatuses("expenses", "TX2001") == listOf("20") }
        assertEquals(listOf("20"), ruleStatuses("expenses", "TX2001"))
    }

    @Test
    fun creditLimitApproveAndDeclineWithAComment() {
        // The variable is reused for the second request's screen.
        var screen = ApprovalsScreen.open("approval-detail-credit-limit", "501")
        ApprovalsScreen.waitFor(screen) { "Several flights this month" in it }
        ApprovalsScreen.click(screen, "Approve", first = true)
        waitForEvent(screen, "manageTransactionStatusChange")
        assertEquals("35", creditLimit(501).get("status").asString)
        screen = ApprovalsScreen.open("approval-detail-credit-limit", "502")
        ApprovalsScreen.waitFor(screen) { "Course fee" in it }
        ApprovalsScreen.click(screen, "Decline", first = true)
        ApprovalsScreen.type(screen, "Not this quarter")
        ApprovalsScreen.click(screen, "Decline")
        ApprovalsScreen.waitFor(screen) { creditLimit(502).get("status").asString == "30" }
        assertEquals("30", creditLimit(502).get("status").asString)
    }

    @Test
    fun theReceiptCarouselPagesThroughThePreviews() {
        val screen = ApprovalsScreen.open("approval-detail-expense", "TX2001")
        ApprovalsScreen.waitFor(screen) { "Travel expenses" in it }
        // Opening the carousel reports the attachment ids 101 and 102 with index 0, and the first
        // preview is shown.
        ApprovalsScreen.click(screen, "1 of 2 attachments")
        assertEquals("onAttachmentClick:[101, 102]:0", ExampleApprovals.events.last())
        val first = ApprovalsScreen.waitFor(screen) { "taxi-receipt.png" in it }
        assertTrue(first.toString(), "Attachment 1 of 2" in first && "taxi-receipt.png" in first)
        // The "Next attachment" action moves to the second preview.
        ApprovalsScreen.action(screen, "Next attachment")
        assertTrue(ApprovalsScreen.waitFor(screen) { "Attachment 2 of 2" in it }.contains("hotel-receipt.png"))
    }
}
