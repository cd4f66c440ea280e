/*
 * Maps a WorkflowStatus to a design-system badge colour: pending, approved and declined get their
 * own colours, everything else gray.
 */
package com.pelvinex.sce.approvals.shared.extension

import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor

val WorkflowStatus.badgeColorForWorkflowStatus
    get() =
        when (this) {
            // Any WorkflowStatus not listed here, including ones added later, falls to the else
            // branch and shows gray.
            WorkflowStatus.Pending -> MdsColor.Badge.orange
            WorkflowStatus.Approved -> MdsColor.Badge.green
            WorkflowStatus.Declined -> MdsColor.Badge.red
            else -> MdsColor.Badge.gray
        }
