package com.pelvinex.sce.approvals.shared.viewmodel

import com.pelvinex.sce.approvals.shared.model.ApprovalPolicyAlert
import com.pelvinex.sce.approvals.shared.model.CommunicationHistory
import com.pelvinex.sce.approvals.shared.model.CommunicationHistoryMessage

/**
 * The set of Alerts to show on the list screen
 * along with their communication histories (where appropriate)
 */

data class PolicyAlertCardListViewModel(
    val policyAlertList: List<ApprovalPolicyAlert>,
    val communicationHistoryList: List<CommunicationHistory>
){
    /**
     * Returns the messages of the first history whose approvalId matches the alert, so later
     * duplicates are ignored; null when none match.
     */
    fun matchCommunicationHistoryFor(policyAlert: ApprovalPolicyAlert): List<CommunicationHistoryMessage>?
    {
        val communicationHistories = communicationHistoryList.filter { it.approvalId == policyAlert.approvalId }
        return communicationHistories.firstOrNull()?.messages
    }
}
