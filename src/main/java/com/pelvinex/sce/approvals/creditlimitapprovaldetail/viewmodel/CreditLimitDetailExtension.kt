package com.pelvinex.sce.approvals.creditlimitapprovaldetail.viewmodel

import com.pelvinex.sce.approvals.shared.model.ChcmApprovalDetails
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.shared.viewmodel.Approver
import com.pelvinex.sce.approvals.shared.viewmodel.TimelineApproverViewModel

import java.text.DateFormat
import java.util.Locale

fun ChcmApprovalDetails.toCreditLimitApprovalDetailsViewModel(): CreditLimitApprovalDetailApproverViewModel {
    // Dates follow the device's default locale at the time of the call, with a medium date and a
    // short time.
    val locale = Locale.getDefault()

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
    // All pending approvers share one unactioned timeline entry. It is added first, and only when
    // there is at least one pending approver.
    if (pendingApproversList.isNotEmpty()) {
        timelineApproverList.add(
            TimelineApproverViewModel(
                lstApprovers = pendingApproversList,
                approvalStatus = WorkflowStatus.Pending,
                actionedDate = null,
                notes = null,
                hasBeenActioned = false
            )
        )
    }

    // Each actioned approver gets its own entry, in the given order. A null actionedDate stays
    // null instead of being formatted.
    for (approver in this.actionedApprovers) {
        timelineApproverList.add(
            TimelineApproverViewModel(
                lstApprovers = listOf(
                    Approver(
                        forename = approver.forename,
                        surname = approver.surname
                    )
                ),
                approvalStatus = approver.approvalStatus,
                actionedDate = approver.actionedDate?.let {
                    dateFormatter.format(it)
                },
                notes = approver.notes,
                hasBeenActioned = true
            )
        )
    }
    return CreditLimitApprovalDetailApproverViewModel(
        approvers = timelineApproverList,
        comments = this.comments,
        isReadonly = this.isReadonly,
        isCurrentUserRequester = this.isUserRequester
    )
}
