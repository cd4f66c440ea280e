/*
 * Renders an approval policy alert as a Compose card: a lightly shaded header holding the rule
 * description and an additional description, a divider in the error color, then the comment
 * thread. PolicyAlertCardView reads everything from PolicyAlertCardViewModel and passes plain
 * values down to PolicyAlertDescription and PolicyAlertComments, so each of those two can also be
 * previewed on its own. PolicyAlertComments pulls AppSettingsService and TranslationService from
 * the shared resolver, so those services must be registered before it composes. That is why every
 * preview that reaches it calls SetupFakeDependencies first.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.model.ApprovalPolicyAlert
import com.pelvinex.sce.approvals.shared.model.CommunicationHistoryMessage
import com.pelvinex.sce.approvals.shared.viewmodel.PolicyAlertCardViewModel
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.LocaleInfoHelper
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun PolicyAlertCardView(modifier: Modifier = Modifier, viewModel: PolicyAlertCardViewModel) {
  // fillMaxWidth is chained after the caller's modifier, so the card stretches across the
  // available width unless an earlier modifier in the chain constrains it.
  Card(
    modifier = modifier.fillMaxWidth(),
    shape = RoundedCornerShape(4.dp),
    backgroundColor = MdsColor.white,
    elevation = 2.dp
  ) {
    Column {
      PolicyAlertDescription(
        viewModel.policyAlert.workflowRuleDescription,
        viewModel.additionalDescription
      )
      Divider(color = MdsColor.error)
      PolicyAlertComments(viewModel.communicationHistoryMessages)
    }
  }
}

@Composable
fun PolicyAlertDescription(description: String, additionalDescription: String) {

  Column(
    modifier =
      Modifier.fillMaxWidth().background(Color(0x09000000)).padding(MdsDimension.regular),
    verticalArrangement = Arrangement.spacedBy(MdsDimension.xSmall)
  ) {
    // Marking the description as a heading lets screen readers navigate to it as the card's title.
    MdsLabel(description, style = mdsTypography.h4, modifier = Modifier.semantics { heading() })
    MdsLabel(additionalDescription, color = MdsColor.gray, style = mdsTypography.body2)
  }
}

@Composable
fun PolicyAlertComments(list: List<CommunicationHistoryMessage>?) {
  // Both services are resolved on every recomposition rather than being remembered.
  val appSettingsService = resolver.resolve(AppSettingsService::class)
  val translationService = resolver.resolve(TranslationService::class)

  Column(modifier = Modifier.fillMaxWidth().padding(MdsDimension.regular)) {
    // A null list and an empty list both fall through to the same placeholder message.
    if (!list.isNullOrEmpty()) {
      // Each message sits in a column with mergeDescendants, so accessibility services read the
      // name, time and text as one item.
      list.forEachIndexed { index, communicationHistoryMessage ->
        Column(modifier = Modifier.semantics(mergeDescendants = true) {}) {
          Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MdsDimension.small)
          ) {
            // The icon is decorative, so it has no content description, and Color.Unspecified
            // keeps the drawable's own colors instead of tinting it.
            Icon(
              painter = painterResource(id = R.drawable.ic_chat),
              contentDescription = null,
              tint = Color.Unspecified
            )
            // weight(1f) gives the name all the leftover row space and clips it to one line, so a
            // long name cannot push the timestamp out of the row.
            MdsLabel(
              appSettingsService.FormatName(
                communicationHistoryMessage.employeeForename,
                communicationHistoryMessage.employeeSurname
              ),
              maxLines = 1,
              modifier = Modifier.weight(1f),
              color = MdsColor.gray
            )
            // The timestamp string is passed unchanged to formatDateTime, for example
            // "2023-10-15T20:36:28.533" in the previews.
            MdsLabel(
              LocaleInfoHelper.formatDateTime(communicationHistoryMessage.messageTimestamp),
              color = MdsColor.gray
            )
          }
          Spacer(modifier = Modifier.height(MdsDimension.regular))
          MdsLabel(communicationHistoryMessage.messageContent)
        }
        // Dividers go only between messages. With two messages, index 0 gets one and index 1 (size
        // - 1) does not.
        if (index < list.size - 1) {
          Divider(
            modifier = Modifier.padding(vertical = MdsDimension.regular), color = MdsColor.divider
          )
        }
      }
    } else {
      // align is the Column-scope modifier, so only this placeholder is centered horizontally.
      MdsLabel(
        translationService.Translate(
          "Approvals.ApprovalRule.EmptyCommentsListMessage",
          defaultValue = "No comments added"
        ),
        color = MdsColor.gray,
        modifier = Modifier.align(Alignment.CenterHorizontally)
      )
    }
  }
}

@Composable
fun PolicyAlertDescription_Preview() {
  PolicyAlertDescription("Policy Alert 2", "Amount greater than 50")
}

@Composable
fun PolicyAlertComments_Preview() {
  SetupFakeDependencies()
  // The two sample messages differ only in their third argument, which is empty in the second.
  PolicyAlertComments(
    listOf(
      CommunicationHistoryMessage(
        "2023-10-15T20:36:28.533", "Hi how are you?", "123445", "Wingardium", "Leviosa", "Response"
      ),
      CommunicationHistoryMessage(
        "2023-10-15T20:36:28.533", "Hi how are you?", "", "Wingardium", "Leviosa", "Response"
      )
    )
  )
}

@Composable
fun PolicyAlertNoComments_Preview() {
  SetupFakeDependencies()
  // Passing null shows the empty-comments message.
  PolicyAlertComments(null)
}

@Composable
fun PolicyAlertCardView_Preview() {
  SetupFakeDependencies()
  val policyAlert =
    ApprovalPolicyAlert(
      approvalId = 1235465,
      workflowRuleDescription = "PolicyAlert2"
    )
  val communicationHistoryList =
    listOf(
      CommunicationHistoryMessage(
        "2023-10-15T20:36:28.533", "Hi how are you?", "123445", "Wingardium", "Leviosa", "Response"
      ),
      CommunicationHistoryMessage(
        "2023-10-15T20:36:28.533", "Hi how are you?", "", "Wingardium", "Leviosa", "Response"
      )
    )

  PolicyAlertCardView(
    viewModel = PolicyAlertCardViewModel(policyAlert, communicationHistoryList),
  )
}
