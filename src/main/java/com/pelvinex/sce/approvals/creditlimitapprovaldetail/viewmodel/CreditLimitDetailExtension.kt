/*
 * Turns a ChcmApprovalDetails response into the approver timeline model. All pending approvers are
 * grouped into one Pending entry placed first. After it comes one entry per actioned approver, in
 * response order, with its status, formatted date and notes. Comments and the read-only and
 * requester flags pass through unchanged. The plain function at the end wraps the extension for
 * callers that want a regular call.
 */
package com.pelvinex.sce.approvals.creditlimitapprovaldetail.viewmodel

import com.pelvinex.sce.approvals.shared.model.ChcmApprovalDetails
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.shared.viewmodel.Approver
import com.pelvinex.sce.approvals.shared.viewmodel.TimelineApproverViewModel

import java.text.DateFormat
import java.util.Locale

fun ChcmApprovalDetails.toCreditLimitApprovalDetailsViewModel(): CreditLimitApprovalDetailApproverViewModel {
    val locale = Locale.getDefault()

    // Uses a medium date and short time in the device's default locale. A null actionedDate skips
    // formatting and stays null.
    val dateFormatter = DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM,
        DateFormat.SHORT,
        locale,
    )

    val timelineApproverList: MutableList<TimelineApproverViewModel> = mutableListOf()

    //add the Pending Approvers to the list
    val pendingApproversList: List<Approver> = this.pendingApprovers.map {
        Approver(
            forename = it.forename,
            surname = it.surname
        )
    }
    // No pending entry is added when nobody is pending. For example, two pending and three
    // actioned approvers give four entries, while zero pending and three actioned give three.
    if (pendingApproversList.isNotEmpty()) {
        timelineApproverList.add(
            TimelineApproverViewModel(
                approvers = pendingApproversList,
                status = WorkflowStatus.Pending,
                actionedDate = null,
                message = null,
                actioned = false
            )
        )
    }

    // Each actioned approver gets its own entry with actioned set to true, unlike the single
    // shared pending group.
    for (approver in this.actionedApprovers) {
        timelineApproverList.add(
            TimelineApproverViewModel(
                approvers = listOf(
                    Approver(
                        forename = approver.forename,
                        surname = approver.surname
                    )
                ),
                status = approver.approvalStatus,
                actionedDate = approver.actionedDate?.let {
                    dateFormatter.format(it)
                },
                message = approver.notes,
                actioned = true
            )
        )
    }
    return CreditLimitApprovalDetailApproverViewModel(
        approvers = timelineApproverList,
        comments = this.comments,
        isReadonly = this.isReadonly,
        isUserRequester = this.isUserRequester
    )
}

/** The plain form its callers use; the same mapping as [ChcmApprovalDetails.toCreditLimitApprovalDetailsViewModel]. */
@JvmName("toCreditLimitApprovalDetailsViewModelOf")
fun toCreditLimitApprovalDetailsViewModel(details: ChcmApprovalDetails): CreditLimitApprovalDetailApproverViewModel = details.toCreditLimitApprovalDetailsViewModel()
