/*
 * Shows the icon for an approval workflow status, or nothing if that status has no icon. The
 * composable gets a drawable id from getIconResource and draws it with no content description. Its
 * tint is Color.Unspecified, so the drawable keeps its own colours. The preview stacks one call
 * per status so both the icon path and the empty path can be seen.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension

@Composable
fun ApprovalRuleWorkflowIconView(workflowStatus: WorkflowStatus) {
    // A null id returns before anything is emitted, so an unmapped status takes no space in the
    // caller's layout.
    when (val iconResource = getIconResource(workflowStatus)) {
        null -> return // Don't show icon for statuses without a defined icon
        else -> Icon(
            painter = painterResource(id = iconResource),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}

/**
 * Five statuses have their own drawable, and any other status falls to else and yields null.
 */
private fun getIconResource(status: WorkflowStatus): Int? {
    return when (status) {
        WorkflowStatus.Approved -> R.drawable.ic_approve
        WorkflowStatus.Declined -> R.drawable.ic_decline
        WorkflowStatus.InformationRequired -> R.drawable.ic_comment
        WorkflowStatus.ApprovalRequired -> R.drawable.ic_approval
        WorkflowStatus.CommentsSubmitted -> R.drawable.ic_response_received
        else -> null
    }
}

@Preview
@Composable
fun ApprovalRuleWorkflowIconViewPreview() {
    SetupFakeDependencies()
    Column(
        modifier = Modifier.padding(MdsDimension.regular),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.regular),
        horizontalAlignment = Alignment.Start
    ) {
        ApprovalRuleWorkflowIconView(WorkflowStatus.Approved)
        ApprovalRuleWorkflowIconView(WorkflowStatus.Declined)
        ApprovalRuleWorkflowIconView(WorkflowStatus.InformationRequired)
        ApprovalRuleWorkflowIconView(WorkflowStatus.ApprovalRequired)
        ApprovalRuleWorkflowIconView(WorkflowStatus.CommentsSubmitted)
        // TransactionModified has no icon, so this call renders nothing and the column shows five
        // icons.
        ApprovalRuleWorkflowIconView(WorkflowStatus.TransactionModified)
    }
}
