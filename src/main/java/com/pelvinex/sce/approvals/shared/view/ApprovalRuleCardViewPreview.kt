/*
 * Renders ApprovalRuleCardView in five IDE previews, one per card state: locked, reset rule, view
 * only, with comment and with descriptions. Each preview builds an ApprovalCardViewModel that sets
 * one state flag and passes empty lambdas as callbacks, so the previews draw the card but clicks
 * do nothing.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * Setting showBackground to true draws a background behind the card in the preview pane.
 */
@Preview(showBackground = true)
@Composable
fun ApprovalRuleCardViewLockedPreview() {
    // Every preview wraps the card in CichlidSampleTheme, so it renders inside that theme.
    CichlidSampleTheme {
        // Only isLocked is set here; every other model flag keeps its constructor default.
        ApprovalRuleCardView(
            approvalCardViewModel = ApprovalCardViewModel(
                isLocked = true,
                onCardClick = {},
            ),
            onWorkFlowRuleSelected = { workFlowRule, _ -> {} },
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ApprovalRuleCardViewResetRulePreview() {
    CichlidSampleTheme {
        // The showResetRule state is paired with an onResetRuleClick handler.
        ApprovalRuleCardView(
            approvalCardViewModel = ApprovalCardViewModel(
                showResetRule = true,
                onCardClick = {},
                onResetRuleClick = {},
            ),
            onWorkFlowRuleSelected = { workFlowRule, _ -> {} },
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ApprovalRuleCardViewViewOnlyPreview() {
    CichlidSampleTheme {
        ApprovalRuleCardView(
            approvalCardViewModel = ApprovalCardViewModel(
                isViewOnly = true,
                onCardClick = {},
            ),
            onWorkFlowRuleSelected = { workFlowRule, _ -> {} },
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ApprovalRuleCardViewWithCommentPreview() {
    CichlidSampleTheme {
        // The model is built first so the card receives it as a ready value
        val approvalCardViewModel = ApprovalCardViewModel(
            showComment = true,
            onCardClick = {},
            onResetRuleClick = {},
        )
        ApprovalRuleCardView(
            approvalCardViewModel = approvalCardViewModel,
            onWorkFlowRuleSelected = { workFlowRule, _ -> {} },
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ApprovalRuleCardViewWithDescriptionsPreview() {
    CichlidSampleTheme {
        // This is the only preview that also passes onEditClick, onInfoClick and onDismiss.
        ApprovalRuleCardView(
            approvalCardViewModel = ApprovalCardViewModel(
                showDescriptions = true,
                onCardClick = {},
                onResetRuleClick = {},
                onEditClick = {},
            ),
            onWorkFlowRuleSelected = { workFlowRule, _ -> {} },
            onInfoClick = {},
            onDismiss = {},
        )
    }
}
