/*
 * Renders the approval rule card in several fixed states as Compose design-time previews, using
 * sample data only. Each preview calls SetupFakeDependencies first, then places one or two
 * ApprovalRuleCardView instances in a Column padded and spaced by MdsDimension.regular. Every card
 * gets the shared description constant and takes its approvers from getApprovers, which returns a
 * fresh list on each call, so the employeeNum writes in the later previews stay local to that
 * preview. The previews differ in which ApprovalRuleCardViewModel arguments are null, empty
 * lambdas or flags, in the approvers and comment they pass, and in ruleStatus. Every decline
 * callback ignores both of its arguments.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.approvals.shared.model.CommunicationHistoryMessage
import com.pelvinex.sce.approvals.shared.model.TransactionApproverDetails
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.shared.viewmodel.ApprovalRuleCardViewModel
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension

/**
 * The $ before 50 starts no string template, because a template name cannot begin with a digit, so
 * the text shows exactly as written. Every card in this file passes it as the sixth constructor
 * argument.
 */
private const val description = "Transactions above $50"

// Builds new approver instances on every call, so a preview can modify its own copies
private fun getApprovers(): List<TransactionApproverDetails> {
    // All three approvers start as WorkflowStatus.ApprovalRequired. Callers slice this list by
    // index, so the order of the entries decides which approver each preview shows.
    return listOf(TransactionApproverDetails(foreName = "Jamie", surname = "Carter", workflowRoleStatus = WorkflowStatus.ApprovalRequired),
                  TransactionApproverDetails(foreName = "Priya", surname = "Nolan", workflowRoleStatus = WorkflowStatus.ApprovalRequired),
                  TransactionApproverDetails(foreName = "Homer", surname = "Simpson", workflowRoleStatus = WorkflowStatus.ApprovalRequired))
            .map {
                // The copy passes only foreName, surname and workflowRoleStatus, so any other
                // property, such as employeeNum, takes its declared default rather than a value
                // from the literal list.
                TransactionApproverDetails(foreName = it.foreName, surname = it.surname, workflowRoleStatus = it.workflowRoleStatus)
                }
}

/**
 * Shows two cards in one column. The first has one approver, true as the tenth argument and
 * CommentsSubmitted. The second has all three approvers, a text in the eleventh slot, false as the
 * tenth argument and Approved.
 */
@Preview
@Composable
private fun ApprovalRuleCardViewWithDescriptionsPreview() {
    SetupFakeDependencies()
    Column(
            modifier = Modifier.padding(MdsDimension.regular),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.regular)
    ) {
        // subList(0, 1) yields a one-element list holding only the first approver.
        ApprovalRuleCardView(
                model =
                ApprovalRuleCardViewModel(
                        {},
                        {},
                        {},
                        false,
                        null,
                        description,
                        0,
                        "",
                        null,
                        true,
                        getApprovers().subList(0,1),
                        null,
                        ruleStatus = WorkflowStatus.CommentsSubmitted
                ),
                onDeclineCallBack = { _, _ -> },
                )
        ApprovalRuleCardView(
                model =
                ApprovalRuleCardViewModel(
                        {},
                        {},
                        {},
                        false,
                        null,
                        description,
                        0,
                        "",
                        "Amount greater than 10",
                        false,
                        getApprovers(),
                        null,
                        ruleStatus = WorkflowStatus.Approved
                ),
                onDeclineCallBack = { _, _ -> },
       )
    }
}

/**
 * Uses the same arguments as the no-decline-button preview below, except that the third
 * constructor argument is null instead of an empty lambda.
 */
@Preview
@Composable
private fun ApprovalRuleCardViewWithQueryPreview() {
    SetupFakeDependencies()
    Column(
            modifier = Modifier.padding(MdsDimension.regular),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.regular)
    ) {
        ApprovalRuleCardView(
                model =
                ApprovalRuleCardViewModel(
                        {},
                        {},
                        null,
                        false,
                        null,
                        description,
                        0,
                        "",
                        null,
                        false,
                        getApprovers().subList(0,1),
                        null,
                        ruleStatus = WorkflowStatus.CommentsSubmitted
                ),
                onDeclineCallBack = { _, _ -> },
        )
    }
}

@Preview
@Composable
private fun ApprovalRuleCardViewWithNoDeclineButtonPreview() {
    SetupFakeDependencies()
    Column(
            modifier = Modifier.padding(MdsDimension.regular),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.regular)
    ) {
        ApprovalRuleCardView(
                model =
                ApprovalRuleCardViewModel(
                        {},
                        {},
                        {},
                        false,
                        null,
                        description,
                        0,
                        "",
                        null,
                        false,
                        getApprovers().subList(0,1),
                        null,
                        ruleStatus = WorkflowStatus.CommentsSubmitted
                ),
                onDeclineCallBack = { _, _ -> },
        )
    }
}

@Preview
@Composable
private fun ApprovalRuleCardViewWithCommentPreview() {
    SetupFakeDependencies()
    // "Carter ".repeat(2) yields a 14-character string with a trailing space (7 characters twice),
    // which gives this argument a longer value than a plain surname.
    val comment = CommunicationHistoryMessage(
                    "2023-10-15T20:36:28.533",
                    "Hi Dana, was this for a single or return trip? Thanks",
                    "",
                    "Jamie", "Carter ".repeat(2),
                "Response",
            )
    Column(
            modifier = Modifier.padding(MdsDimension.regular),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.regular)
    ) {
        // The first constructor argument is null here. The show-all-comments preview below passes
        // the same comment and the same other arguments, but with an empty lambda in that slot.
        ApprovalRuleCardView(
                model =
                ApprovalRuleCardViewModel(
                        null,
                        {},
                        {},
                        false,
                        null,
                        description,
                        0,
                        "",
                        null,
                        false,
                        getApprovers().subList(0,1),
                        comment,
                        ruleStatus = WorkflowStatus.CommentsSubmitted
                ),
                onDeclineCallBack = { _, _ -> },
        )
    }
}

@Preview
@Composable
private fun ApprovalRuleCardViewWithShowAllCommentsButtonPreview() {
    SetupFakeDependencies()
    val comment = CommunicationHistoryMessage(
            "2023-10-15T20:36:28.533",
            "Hi Dana, was this for a single or return trip? Thanks",
            "",
            "Jamie", "Carter ".repeat(2),
            "Response",
            )
    Column(
            modifier = Modifier.padding(MdsDimension.regular),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.regular)
    ) {
        ApprovalRuleCardView(
                model =
                ApprovalRuleCardViewModel(
                        {},
                        {},
                        {},
                        false,
                        null,
                        description,
                        0,
                        "",
                        null,
                        false,
                        getApprovers().subList(0,1),
                        comment,
                        ruleStatus = WorkflowStatus.CommentsSubmitted
                ),
                onDeclineCallBack = { _, _ -> },
        )
    }
}

@Preview
@Composable
private fun ApprovalRuleCardViewViewOnlyPreview() {
    SetupFakeDependencies()
    // subList(1, 2) keeps only the second approver. The result is a view over the fresh list, so
    // the next line changes the same object that the card receives.
    val approvers = getApprovers().subList(1, 2)
    approvers.first().employeeNum = "1234"
    Column(
            modifier = Modifier.padding(MdsDimension.regular),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.regular)
    ) {
        // Unlike the earlier previews, the second and third arguments are null, and a positional
        // true follows the comment slot, ahead of the named ruleStatus.
        ApprovalRuleCardView(
                model =
                ApprovalRuleCardViewModel(
                        {},
                        null,
                        null,
                        false,
                        null,
                        description,
                        0,
                        "",
                        null,
                        false,
                        approvers,
                        null,
                        true,
                        ruleStatus = WorkflowStatus.CommentsSubmitted
                ),
                onDeclineCallBack = { _, _ -> },
        )
    }
}

@Preview
@Composable
private fun ApprovalRuleCardViewLockedPreview() {
    SetupFakeDependencies()
    val approvers = getApprovers().subList(1, 2)
    approvers.first().employeeNum = "1234"
    Column(
            modifier = Modifier.padding(MdsDimension.regular),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.regular)
    ) {
        // Uses the same data as the view-only preview, but the two positional flags after the
        // comment slot are false and then true. ruleStatus is passed by position as the fifteenth
        // argument, since every argument before it is positional.
        ApprovalRuleCardView(
                model =
                ApprovalRuleCardViewModel(
                        {},
                        null,
                        null,
                        false,
                        null,
                        description,
                        0,
                        "",
                        null,
                        false,
                        approvers,
                        null,
                        false,
                        true,
                        WorkflowStatus.CommentsSubmitted
                ),
                onDeclineCallBack = { _, _ -> },
        )
    }
}

@Preview
@Composable
private fun ApprovalRuleCardViewResetRulePreview() {
    SetupFakeDependencies()
    val approvers = getApprovers().subList(1, 2)
    approvers.first().employeeNum = "1234"
    Column(
            modifier = Modifier.padding(MdsDimension.regular),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.regular)
    ) {
        // Differs from the locked preview in two slots: the fifth argument is an empty lambda
        // instead of null, and both positional flags after the comment slot are false.
        ApprovalRuleCardView(
                model =
                ApprovalRuleCardViewModel(
                        {},
                        null,
                        null,
                        false,
                        {},
                        description,
                        0,
                        "",
                        null,
                        false,
                        approvers,
                        null,
                        false,
                        false,
                        WorkflowStatus.CommentsSubmitted
                ),
                onDeclineCallBack = { _, _ -> },
        )
    }
}
