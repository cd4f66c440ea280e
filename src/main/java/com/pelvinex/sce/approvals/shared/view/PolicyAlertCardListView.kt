/*
 * Draws a padded column of policy alerts: first a heading row with an icon and a translated title,
 * then one card for each alert, in the list model's order. For each alert, the list model supplies
 * the communication history for it. That alert and history are wrapped in a card model, which the
 * card view draws. A preview function builds sample alerts and histories to show the layout.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.model.ApprovalPolicyAlert
import com.pelvinex.sce.approvals.shared.model.CommunicationHistory
import com.pelvinex.sce.approvals.shared.model.CommunicationHistoryMessage
import com.pelvinex.sce.approvals.shared.viewmodel.PolicyAlertCardListViewModel
import com.pelvinex.sce.approvals.shared.viewmodel.PolicyAlertCardViewModel
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIcon
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIconStyle
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun PolicyAlertCardListView(viewModel: PolicyAlertCardListViewModel) {
// The translation service is taken from the shared resolver, so it must be registered before this
// composable runs; the preview does that through SetupFakeDependencies.
val service = resolver.resolve<TranslationService>()
    Column(
        modifier = Modifier.padding(horizontal = MdsDimension.regular),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.regular),
        horizontalAlignment = Alignment.Start
    ) {
        // The default text is passed along with the key so the service has a fallback title for
        // the key.
        val policyAlertText = service.Translate("Approvals.PolicyAlerts", defaultValue = "Policy alerts")
        // The whole row is a single heading node that is announced with the translated title, so
        // screen readers treat icon and label as one element.
        Row(modifier = Modifier.semantics {
            heading()
            contentDescription = policyAlertText
        }, verticalAlignment = Alignment.CenterVertically,horizontalArrangement = Arrangement.spacedBy(MdsDimension.small)) {
            // The icon has no description because it is only decoration beside the heading.
            MdsIcon(painter = painterResource(R.drawable.ic_policy_breach), style = MdsIconStyle.ADDITIONAL_INFO, contentDescription = null)
            // The label's own semantics are cleared so its text is not read a second time after
            // the row's description.
            MdsLabel(modifier = Modifier.clearAndSetSemantics {  },
                text = policyAlertText,
                style = mdsTypography.h3)
        }
        // A new card model is built for each alert on every recomposition. An empty alert list
        // leaves only the heading.
        viewModel.policyAlertList.forEach {
            val communicationHistoryListFiltered = viewModel.matchCommunicationHistoryFor(it)
            val card = PolicyAlertCardViewModel(it, communicationHistoryListFiltered)
            PolicyAlertCardView(viewModel = card)
        }
    }
}
@Preview
@Composable
fun PolicyAlertCardListView_Preview() {
    // Registers fake dependencies so the resolver can supply a translation service in the preview.
    SetupFakeDependencies()

    // The last number of each alert, 221074 or 221075, also appears in the second field of one
    // history entry below.
    val policyAlertList = listOf(
        ApprovalPolicyAlert("1235465","2", 1, "Policy Alert 2",50.0, 100.0, "" , 221074),
        ApprovalPolicyAlert("1235465","2", 1, "Policy Alert 2",50.0, 100.0, "" , 221075),

        )

    val messageHistoryList = listOf(
        CommunicationHistoryMessage(
            "2023-10-15T20:36:28.533",
            "Hi how are you?",
            "123445",
            "Wingardium",
            "Leviosa",
            "Response"
        ),
        CommunicationHistoryMessage(
            "2023-10-15T20:36:28.533",
            "Hi how are you?",
            "",
            "Wingardium",
            "Leviosa",
            "Response"
        ))
    val communicationHistoryList = listOf(
        CommunicationHistory (
            "",221074, messageHistoryList),
        CommunicationHistory (
            "",221075, messageHistoryList)
        )

    // Both histories share one message list, so both cards receive the same messages.
    val viewModel = PolicyAlertCardListViewModel(policyAlertList,communicationHistoryList )
    PolicyAlertCardListView(viewModel = viewModel)

}
