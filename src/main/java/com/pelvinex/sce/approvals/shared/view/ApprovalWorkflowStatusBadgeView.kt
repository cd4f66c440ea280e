/*
 * Renders a workflow status as a colored badge whose label comes from a translation key with an
 * English fallback. The label comes from getApprovalWorkflowStatusText and the color from
 * getBadgeColor. Both the badge and the text helper look up TranslationService through resolver on
 * every call, so that service must be registered before either runs. The preview does this by
 * calling SetupFakeDependencies first. A null status, or any status without its own branch, shows
 * as "Pending" in orange.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsbadge.BadgeColor
import com.pelvinex.sce.mobiledesignsystem.components.mdsbadge.MdsBadge
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension

@Composable
fun ApprovalWorkflowStatusBadgeView(status: WorkflowStatus? = null) {
    // This service supplies only the accessibility description; the visible text comes from
    // getApprovalWorkflowStatusText, which resolves the service again itself.
    val translationService: TranslationService = resolver.resolve(TranslationService::class)
    val badgeText = getApprovalWorkflowStatusText(status)
    MdsBadge(
        text = badgeText,
        color = getBadgeColor(status),
        contentDescription = translationService.Translate("Approvals.Status", defaultValue = "Status"),
    )
}

/**
 * A null status, or any status other than the five listed, falls to the else branch and gets the
 * "Approvals.Pending" key.
 */
fun getApprovalWorkflowStatusText(workflowStatus: WorkflowStatus? = null): String {
    val translationService: TranslationService = resolver.resolve(TranslationService::class)

    return when (workflowStatus) {
        WorkflowStatus.Approved -> translationService.Translate("Approvals.Approved", defaultValue = "Approved")
        WorkflowStatus.Declined -> translationService.Translate("Approvals.Declined", defaultValue = "Declined")
        // The "Queried" tag key does not follow the enum name, so match on the enum value, not the
        // key.
        WorkflowStatus.InformationRequired -> translationService.Translate("Approvals.QueriedTag", defaultValue = "Queried")
        WorkflowStatus.ApprovalRequired ->translationService.Translate("Approvals.ApprovalRequiredTag", defaultValue = "Approval required")
        WorkflowStatus.CommentsSubmitted -> translationService.Translate("Approvals.ResponseReceivedTag", defaultValue = "Response received")
        else -> translationService.Translate("Approvals.Pending", defaultValue = "Pending")
    }
}

/**
 * Only Approved (green) and Declined (red) have their own colors; ApprovalRequired,
 * InformationRequired, CommentsSubmitted and null all show orange.
 */
private fun getBadgeColor(workflowStatus: WorkflowStatus? = null): BadgeColor {
    return when (workflowStatus) {
        WorkflowStatus.Approved -> BadgeColor.GREEN
        WorkflowStatus.Declined -> BadgeColor.RED
        else -> BadgeColor.ORANGE
    }
}

@Preview(showBackground = true)
@Composable
fun ApprovalWorkflowStatusBadgeViewPreview() {
    // This must run before the badges compose, because each badge resolves TranslationService
    // during composition.
    SetupFakeDependencies()
    Column(modifier = Modifier.padding(MdsDimension.regular), verticalArrangement = Arrangement.spacedBy(MdsDimension.regular), horizontalAlignment = Alignment.Start) {
        ApprovalWorkflowStatusBadgeView(WorkflowStatus.Approved)
        ApprovalWorkflowStatusBadgeView(WorkflowStatus.Declined)
        ApprovalWorkflowStatusBadgeView(WorkflowStatus.ApprovalRequired)
        ApprovalWorkflowStatusBadgeView(WorkflowStatus.CommentsSubmitted)
        ApprovalWorkflowStatusBadgeView(WorkflowStatus.InformationRequired)
        // With no argument the status is null, which gives the Pending text and orange color.
        ApprovalWorkflowStatusBadgeView() // Pending case
    }
}
