/*
 * Plain JUnit tests of ApprovalRuleCardListViewModel.fromApprovalRules, which turns an item's
 * approval rules into list-level approve and decline buttons plus one card per rule. rule() builds
 * a rule whose workflowRule is its id as text. model() builds the view model for item "T1" with
 * example translation and settings services, records each approve callback in approved, and
 * ignores the other callback. The tests read flags and call the callbacks directly, without
 * rendering anything.
 */
package com.pelvinex.sce.approvals

import com.pelvinex.example.ExampleAppSettingsService
import com.pelvinex.example.ExampleSettings
import com.pelvinex.example.ExampleTranslationService
import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.approvals.shared.model.ApprovalRule
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.shared.viewmodel.ApprovalRuleCardListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules that decide which approve / decline / reset actions a detail screen offers. */
class ApprovalRulesTest {
    /**
     * Shared by both example services that model() builds.
     */
    private val settings = ExampleSettings()
    /**
     * Each approve callback appends its (workflowRule, approvalId) pair. An approve-all call
     * appends (null, null).
     */
    private val approved = mutableListOf<Pair<String?, Int?>>()

    /**
     * The rule id is used both as the numeric approvalId and, as text, as workflowRule, so a
     * recorded pair such as "5" to 5 identifies the rule.
     */
    private fun rule(id: Int, status: WorkflowStatus, approveAll: Boolean = true, declineDisabled: Boolean = false) =
        ApprovalRule(workflowRule = "$id", approvalId = id, approverWorkflowRoleStatus = status,
            isApproveAllAllowed = approveAll, hasCompanyDisabledDeclineApprovalRule = declineDisabled)

    private fun model(type: ApprovalListType, vararg rules: ApprovalRule) = ApprovalRuleCardListViewModel.fromApprovalRules(
        ExampleTranslationService(settings), ExampleAppSettingsService(settings, ""), "T1", rules.toList(),
        { rule, id -> approved.add(rule to id) }, { _, _ -> }, null, type,
    )

    @Test
    fun aSinglePendingRuleIsApprovedAndDeclinedFromTheListButtonsWithItsIds() {
        // With a single pending rule, the actions sit on the list buttons rather than on the card.
        val m = model(ApprovalListType.SpendRequest, rule(5, WorkflowStatus.CommentsSubmitted))
        assertTrue(m.showApproveButton && m.showDeclineButton)
        assertFalse(m.approvalRuleCardsViewModel!!.single().showApproveButton)
        // The list callback approves that one rule and passes both of its ids.
        m.onApproveButtonCallback!!()
        assertEquals(listOf<Pair<String?, Int?>>("5" to 5), approved)
    }

    @Test
    fun severalRulesApproveAllWithoutIdsCountingOnlyThoseThatAllowIt() {
        // Rule 1 is pending and allows approve-all, rule 2 is pending but does not, and rule 3 is
        // already approved. That gives 1 rule behind the approve button and 2 pending rules.
        val m = model(ApprovalListType.Expense, rule(1, WorkflowStatus.ApprovalRequired), rule(2, WorkflowStatus.ApprovalRequired, approveAll = false),
            rule(3, WorkflowStatus.Approved, approveAll = false))
        assertEquals(1, m.numberOfApprovalRulesForApproveButton)
        assertEquals(2, m.numberOfApprovalRulesPending)
        // With several rules there is no list-level decline button; the pending cards offer
        // decline instead.
        assertFalse(m.showDeclineButton)
        m.onApproveButtonCallback!!()
        // The list approve callback approves all the rules at once and passes no ids.
        assertEquals(listOf<Pair<String?, Int?>>(null to null), approved)
        val cards = m.approvalRuleCardsViewModel!!
        // A pending card can be declined but has no reset action.
        assertTrue(cards[0].showDeclineButton && cards[0].onReset == null)
        // The approved card has no approve action but offers reset.
        assertTrue(cards[2].onApprove == null && cards[2].onReset != null)
    }

    @Test
    fun expensesHideDeclineWhereTheCompanyDisabledIt() {
        // The company's disabled-decline flag hides decline for expenses only. The same rule on a
        // spend request still shows decline.
        assertFalse(model(ApprovalListType.Expense, rule(1, WorkflowStatus.ApprovalRequired, declineDisabled = true)).showDeclineButton)
        assertTrue(model(ApprovalListType.SpendRequest, rule(1, WorkflowStatus.ApprovalRequired, declineDisabled = true)).showDeclineButton)
        // The flag also removes decline from that rule's own card when there are several rules.
        assertFalse(model(ApprovalListType.Expense, rule(1, WorkflowStatus.ApprovalRequired, declineDisabled = true), rule(2, WorkflowStatus.ApprovalRequired))
            .approvalRuleCardsViewModel!![0].showDeclineButton)
        // A declined rule's card offers no approve action.
        assertNull(model(ApprovalListType.Expense, rule(1, WorkflowStatus.Declined)).approvalRuleCardsViewModel!![0].onApprove)
    }
}
